package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.FanYiBean;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.JayceSpan;
import com.talnevel.xs.siliaonew.entities.MsgEntity;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 群聊消息列表的适配器。
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * Order matters: each row's timestamp decision compares its send time with the row immediately
     * before it.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    private Animation an;
    SendErrorListener sendErrorListener;
    public Handler handler;

    public onLongClickMsgListenler onlongclicklistenler;
    public onReadAiteListenler onReadAiteListenler;

    public interface onReadAiteListenler {
        void isRead(ImMessage message);
    }

    /**
     * Holder for plain text or GIF-span messages from other users. It has a name view, which the
     * user's own rows lack.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private GifTextView content;

        public FromUserMsgViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (GifTextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }


    /**
     * Holder for sticker messages from other users. It adds content_fy for an optional translation
     * line.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Holder for the user's own text messages with inline emoji. sendFailImg doubles as the
     * sending spinner and the retry button.
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;

        public FromuserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.content);
            content_fy = (GifTextView) itemView.findViewById(R.id.content_fy);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * One holder serves withdrawn, unknown and jinyan rows. All of them only set tvcontent.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {

        private TextView tvcontent;

        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent = (TextView) itemView.findViewById(R.id.tv_withdraw);

        }
    }

    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * A message of unknown type still occupies a row, but the row is hidden.
     */
    private void nocaseLayout(WithdrawViewholders holder) {
        holder.tvcontent.setText("您收到一条未知类型的消息");
        holder.tvcontent.setVisibility(View.GONE);
    }

    private void towithdrawLayout(WithdrawViewholders holder, ImMessage data, int position) {
        // The user's own withdrawn message uses a fixed string with no name in it.
        String string = context.getResources().getString(R.string.uwithdrawamsg);
        holder.tvcontent.setText(string);
    }

    /**
     * The message content is shown as is, in red.
     */
    private void jinyanLayout(WithdrawViewholders holder, ImMessage data, int position) {
        holder.tvcontent.setText(data.getContent());
        holder.tvcontent.setTextColor(context.getResources().getColor(R.color.red));
    }

    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage data, int position) {
        String string = context.getResources().getString(R.string.withdrawamsg);
        // The sender name is wrapped in double quotes before the localized suffix. For a sender
        // "abc" the text is "\"abc\"" followed by the withdrawamsg string.
        String s = "\"" + data.getFromname() + "\"" + string;
        holder.tvcontent.setText(s);
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type value is used directly as the view type, so each distinct
        // getType() value maps to one layout and holder.
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Binds an incoming sticker message: avatar, name, timestamp, sticker content, optional
     * translation and long-press.
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        // The sender id is stored under R.id.imageId for the adapter-wide click listener attached
        // on the next line.
        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setVisibility(View.VISIBLE);
        holder.name.setText(data.getFromname());
        if (position != 0) {
            // The previous row's send time is passed as a string. When getTime returns null for
            // the pair, the timestamp row is hidden; otherwise it shows the returned text.
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            // The first row has no predecessor, so null is passed and the timestamp row is always
            // made visible.
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        //内容文本
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            // Any exception from parsing, including a null body where Gson yields null and
            // getMsgCodes then throws, is swallowed. The content view keeps whatever it showed
            // before.
            Gson gson = new Gson();
            //将字符串转换为对象
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                JSONArray jsonArr = new JSONArray(msgEntity.getMsgCodes());
                //展示独立表情与混合图文消息
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jsonArr);
                holder.content.setStickerSize(ScreenUtil.dp2px(100.0F));//设置表情、自定义表情大小，单位dp
            }

        } catch (Exception e) {
        }
        // The position is stored as a tag on the content view so later lookups see the position
        // from the most recent bind.
        holder.content.setTag(position);
        String isShowFY = data.getIsShowFY();
        // The translation row shows only when isShowFY is exactly "1". Gson returns null for a
        // null or empty content_fy, and in that case the original message body is shown instead.
        if (isShowFY != null && "1".equals(isShowFY)) {
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FanYiBean fanYiBean = gson.fromJson(data.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                // Only the first translation result is displayed.
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
                holder.content_fy.setText(fanyiContent.getDst());
            } else {
                holder.content_fy.setText(msgtxt);
            }
        } else {
            //就是隐藏
            holder.content_fy.setVisibility(View.GONE);
        }

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The third argument is 0 for messages from other users and 1 for the user's own
                // messages.
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });

    }


    /**
     * Binds an incoming text message that may carry inline emoji and links.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, ImMessage data, final int position) {
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.name.setText(data.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }
        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        String msgtxt = data.getContent();
        Log.i("info", "收到的表情消息==" + msgtxt);
        // This fires again on every rebind of the row while isRead() still returns false. Each
        // time it calls the listener and posts the aiteisread string on the default EventBus.
        if (!data.isRead() && data != null) {
            if (onReadAiteListenler != null) {
                onReadAiteListenler.isRead(data);
            }
            EventBus.getDefault().post(context.getString(R.string.aiteisread));
        }
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            // A non-empty msgCodes is left without rendering here. Only the plain-text branch sets
            // the content, at 40dp sticker size for inline emoji.
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            } else {
                if (msgEntity.getAiteId() != null && msgEntity.getAiteId().size() > 0) {
                    for (int i = 0; i < msgEntity.getAiteId().size(); i++) {
                        Long aLong = (Long) msgEntity.getAiteId().get(i);
                        String aite = aLong + "";
                        if (aite.equals(App.getInstance().myUserId)) {
                        }
                    }
                }
                holder.content.setText(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40.0F));//设置表情、自定义表情大小，单位dp
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                   /*第一个参数：前边界
                   第二个参数：结束边界
                   第三个参数：用于设置url的type 此处是设置type是url*/
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span on the copy, not just the links, so only the
                    // link ranges carry a span after this loop. Each one is rebuilt as a JayceSpan
                    // over the same start and end as the URLSpan it replaces.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }

            }
        } catch (Exception e) {
            // Parse failures are only logged. The content text stays as it was before this bind.
            Log.i("info", "", e);
        }

        holder.content.setTag(position);
        String isShowFY = data.getIsShowFY();
        // The translation row shows only when isShowFY is exactly "1". A null or empty content_fy
        // parses to null, and then the raw message body is shown.
        if (isShowFY != null && "1".equals(isShowFY)) {
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FanYiBean fanYiBean = gson.fromJson(data.getContent_fy(), FanYiBean.class);
            if (fanYiBean != null) {
                FanYiBean.fanyiContent fanyiContent = (FanYiBean.fanyiContent) fanYiBean.getTrans_result().get(0);
                holder.content_fy.setText(fanyiContent.getDst());
            } else {
                holder.content_fy.setText(msgtxt);
            }
        } else {
            //就是隐藏
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 0);
                return true;
            }
        });

    }


    /**
     * Binds the user's own text message with its send-state indicator.
     */
    private void touseremojitextLayout(final TouserEmojitextViewHolder holder, ImMessage data, final int position) {
        // Rows for the user's own messages always show the logged-in user's avatar, not the one
        // stored on the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        // Send state 1 means sent, 0 means sending and 2 means failed. Only state 2 installs the
        // retry click, which reports the bound position to sendErrorListener.
        switch (data.getSendState()) {
            case 1: {
                // The animation is cleared before hiding, because a recycled view may still be
                // running the loading spin from an earlier bind.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
            }
            break;
            case 0: {
                //发送中，显示加载动画
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                // The animation is cleared before the failure icon is shown, because a recycled
                // view may still carry the loading spin.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
            }
            break;
            default: {
            }
        }
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The third argument is 1 here because this row is the user's own message.
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
            } else {
                holder.content.setText(msgEntity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40.0F));//设置表情、自定义表情大小，单位dp
                CharSequence text = holder.content.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) holder.content.getText();
                   /*第一个参数：前边界
                   第二个参数：结束边界
                   第三个参数：用于设置url的type 此处是设置type是url*/
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans removes every span on the copy, not just the links, so only the
                    // link ranges carry a span after this loop.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        JayceSpan myURLSpan = new JayceSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    holder.content.setText(style);
                }
            }
        } catch (Exception e) {
        }


    }


    /**
     * Binds the user's own sticker message with its send-state indicator.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, ImMessage data, final int position) {
        // Rows for the user's own messages always show the logged-in user's avatar, not the one
        // stored on the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        switch (data.getSendState()) {
            case 1: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
            }
            break;
            case 0: {
                //发送中，显示加载动画
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
            }
            break;
            default: {
            }
        }
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }

        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.content, position, 1);
                return true;
            }
        });
        String msgtxt = data.getContent();
        //以防未发现表情包数据
        try {
            Gson gson = new Gson();
            MsgEntity msgEntity = gson.fromJson(msgtxt, MsgEntity.class);
            //解析出来的MSgEntity是不是空，空说明这只是一条文本消息
            if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                JSONArray jsonArr = new JSONArray(msgEntity.getMsgCodes());
                //展示独立表情与混合图文消息
                holder.content.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), jsonArr);
                holder.content.setStickerSize(ScreenUtil.dp2px(100.0F));//设置表情、自定义表情大小，单位dp
                Log.i("info", "iiii==" + jsonArr);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Binds an incoming plain message rendered through GifTextView spans.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, ImMessage data, final int position) {
        Log.e("群消息======", "昵称===" + data.getFromname());
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.headicon);
        holder.name.setText(data.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        if (position != 0) {
            String time = getTime("" + data.getSendTime(), "" + userList.get(position - 1).getSendTime());

            if (time != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(time);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String time = getTime("" + data.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(time);
        }


        // 消息内容
        holder.content.setVisibility(View.VISIBLE);
        // The content goes through setSpanText with the adapter's handler before link spans are
        // rewritten below, so the rewrite sees the spans it produced.
        holder.content.setSpanText(handler, data.getContent(), false);
        //给内容设置一个长按事件，使用接口回调
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 0);
                return true;
            }
        });
        CharSequence text = holder.content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) holder.content.getText();
           /*第一个参数：前边界
           第二个参数：结束边界
           第三个参数：用于设置url的type 此处是设置type是url*/
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span on the copy, not just the links. Each URLSpan range
            // gets a JayceSpan in its place, read from the original Spannable because the copy has
            // already lost its spans.
            style.clearSpans();
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }

        // The sender id is stored under R.id.imageId for the adapter-wide click listener attached
        // on the next line.
        holder.headicon.setTag(R.id.imageId, data.getDestid());
        holder.headicon.setOnClickListener(this);
        setHeaderLongclick(holder.headicon, position);
    }
}
