/*
 * Stores one visitor's chat data per appid/uid pair: a working directory under the app's files
 * dir, a visitor-id file in it, a SQLite database of messages and message data files confined to
 * that directory. Messages are saved as rows whose content is Gson JSON, and the stored
 * content-type code picks the class it is decoded back into. Each database method is synchronized
 * on the manager, opens the database itself and closes it again before returning.
 */
package com.sytatia.botlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class MessageManager {
    private Context context;
    private String workingPath;
    private MessageDatabaseHelper databaseHelper;
    private Gson gson;

    private static final String TableName = "message";

    public MessageManager(Context context, String appid, String uid) {
        gson = new Gson();
        this.context = context;
        // The trailing slash lets file names be appended directly: appid "a1" and uid "u9" give
        // "a1_u9/", so the id file is "a1_u9/id".
        this.workingPath = appid + "_" + uid + "/";

        File workingDir = new File(context.getFilesDir(), workingPath);
        if (workingDir.exists() || !workingDir.isDirectory()) {
            // mkdir creates only this last level; its parent is the app files dir.
            workingDir.mkdir();
        }

        String dbFileName = appid + "_" + uid + ".db";
        databaseHelper = new MessageDatabaseHelper(context, dbFileName);
    }

    /**
     * Returns the first line of the id file, or null when the file is missing or the read throws.
     */
    public String getVisitorId() {
        File file = new File(context.getFilesDir(), workingPath + "id");
        String uid = null;
        try {
            if (file.exists()) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                    uid = br.readLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * The uid is written in the platform default charset; if writing throws (including a null
     * uid), the file is deleted so a partial id is not read back later.
     */
    public void setVisitorId(String uid) {
        File file = new File(context.getFilesDir(), workingPath + "id");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            writer.write(uid);
            writer.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // Closing the stream a second time after the explicit close has no effect; this close
            // matters only when an exception skipped the one above.
            if (fos != null) try { fos.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * sendTime must be non-null. insert returns the new row id, or -1 on failure, and that value
     * is kept in message.id so removeMessage(Message) can target the row later.
     */
    public synchronized void appendMessage(Message message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendTime", message.sendTime.getTime());
        contentValues.put("direction", message.direction);
        contentValues.put("contentType", message.contentType);
        contentValues.put("contentData", EncodeMessageContent(message.content));
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        message.id = db.insert(TableName, null, contentValues);
        db.close();
    }

    public synchronized void removeMessage(Message message) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(TableName, "id=?", new String[]{Long.toString(message.id)});
        db.close();
    }

    /**
     * Deletes every row whose sendTime, in epoch milliseconds, is strictly earlier than date; a
     * row stamped exactly at date is kept.
     */
    public synchronized void removeMessage(Date date) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(TableName, "sendTime<?", new String[]{Long.toString(date.getTime())});
        db.close();
    }

    public synchronized void removeAllMessages() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(TableName, null, null);
        db.close();
    }

    /**
     * Pages backwards through history: the query takes the newest rows below startId and the list
     * is then reversed into oldest-first order. For example, with ids 1 to 10, startId 8 and count
     * 3, it gives 7, 6, 5 and returns 5, 6, 7. startId ≤ 0 starts from the newest row, and count ≤
     * 0 removes the limit.
     */
    public synchronized ArrayList<Message> getMessageList(int startId, int count) {
        ArrayList<Message> list = new ArrayList<>();
        String[] tableFields = {"id", "sendTime", "direction", "contentType", "contentData"};

        String whereClause = null;
        String[] whereArgs = null;

        if(startId > 0) {
            whereClause = "id<?";
            whereArgs = new String[]{Integer.toString(startId)};
        }
        String limit = (count > 0 ? Integer.toString(count) : null);

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TableName, tableFields, whereClause, whereArgs, null, null, "id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the order of tableFields.
                long id = cursor.getLong(0);
                Date sendTime = new Date(cursor.getLong(1));
                int direction = cursor.getInt(2);
                int contentType = cursor.getInt(3);
                // A row with an unknown content-type code comes back with null content.
                MessageContent content = DecodeMessageContent(contentType, cursor.getString(4));
                list.add(new Message(id, sendTime, direction, contentType, content));
            }
        } finally {
            cursor.close();
        }
        db.close();

        Collections.reverse(list);
        return list;
    }

    /**
     * Gson serialises content by its runtime class, and a null content becomes the text "null".
     */
    public String EncodeMessageContent(MessageContent content) {
        return gson.toJson(content);
    }

    /**
     * The type code must match the class that was encoded, because Gson fills only the fields of
     * the class named here.
     */
    private MessageContent DecodeMessageContent(int contentType, String contentData) {
        switch(contentType) {
            case Message.ContentTypeText:
                return gson.fromJson(contentData, MessageContentText.class);
            case Message.ContentTypeMenu:
                return gson.fromJson(contentData, MessageContentMenu.class);
            case Message.ContentTypeImage:
                return gson.fromJson(contentData, MessageContentImage.class);
            case Message.ContentTypeRichText:
                return gson.fromJson(contentData, MessageContentRichText.class);
            case Message.ContentTypeAudio:
                return gson.fromJson(contentData, MessageContentAudio.class);
            case Message.ContentTypeVideo:
                return gson.fromJson(contentData, MessageContentVideo.class);
            case Message.ContentTypeTip:
                return gson.fromJson(contentData, MessageContentTip.class);
            case Message.ContentTypeWorkorder:
                return gson.fromJson(contentData, MessageContentWorkorder.class);
            default:
                return null;
        }
    }

    /**
     * Returns the file only if its canonical path lies inside the working directory, so
     * "../b2_u9/id" is rejected. The added separator stops a sibling such as "a1_u99" from passing
     * the prefix test, and an empty file name is rejected as well.
     */
    private File resolveMessageFile(String filePath) {
        File baseDir = new File(context.getFilesDir(), workingPath);
        File file = new File(context.getFilesDir(), filePath);
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) return null;
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * The returned path is relative to the files dir (for example "a1_u9/pic.jpg"), and null means
     * the name is outside the working directory or the file does not exist.
     */
    public String getMessageData(String fileName) {
        String filePath = workingPath + fileName;
        File file = resolveMessageFile(filePath);
        if(file == null || !file.exists()) return null;
        return filePath;
    }

    /**
     * Copies the stream in 4 KB chunks and returns the relative path, or null on a rejected name
     * or an exception; the input stream is not closed here.
     */
    public String setMessageData(String fileName, InputStream stream) {
        String filePath = workingPath + fileName;
        File file = resolveMessageFile(filePath);
        if (file == null) return null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream; the test on > 0 ends the copy then and also on a
            // zero-length read.
            while ((len = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) try { fos.close(); } catch (IOException ignored) {}
        }
        return filePath;
    }

    /**
     * Moves source rather than copying it, and returns null when renameTo reports failure.
     */
    public String setMessageData(String fileName, File source) {
        String filePath = workingPath + fileName;
        File file = resolveMessageFile(filePath);
        if (file == null) return null;
        if (!source.renameTo(file)) return null;
        return filePath;
    }
}
