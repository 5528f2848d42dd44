package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.AAentivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.AAActivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.GifTextView;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds a mixed chat list where each message's view type picks both the holder class and the
 * layout routine. The adapter itself is the click listener for avatar taps.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<ImMessage> userList=new ArrayList<>();
    private Context context;
    private Animation an;
    private OnTouchUplistener onTouchUplistener;


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        // Positions index userList directly, and the time header logic also reads the previous
        // entry, so the list order must match the adapter order.
        final ImMessage message=userList.get(i);
        Log.e("群消息======","====群消息==="+message.toString());
        // Each case below casts the holder to a fixed class, so the type code returned here must
        // be the same one the holder was created for; a mismatch throws ClassCastException during
        // binding.
        int type=getItemViewType(i);
        switch (type){
            case 444:
                jinyanLayout((WithdrawViewholders)holder, message, i);
                break;
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, message, i);
                break;
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder, message, i);
                break;
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder, message,i);
                break;
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder, message, i);
                break;
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, message, i);
                break;
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, message, i);
                break;
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, message, i);
                break;
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, message, i);
                break;
            case 8:
                PromptViewLayout((PromptViewHolder) holder, message,i);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder, message, i);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, message, i);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, message, i);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, message, i);
                break;
            case 14:
                RedPacketViewLayout((PromptViewHolder) holder, message, i);
                break;
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder, message,i);
                break;
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, message,i);
                break;

            case 17:
                towithdrawLayout((WithdrawViewholders)holder, message, i);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders)holder, message, i);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder)holder, message, i);
                break;

            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder)holder, message, i);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder)holder, message, i);
                break;

            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder)holder, message, i);

                break;
            case 25:
                touserFileLayout((TouserFileViewHolder)holder, message, i);
                break;

            case 26:
                fromuserFileLayout((FromuserFileViewHolder)holder, message, i);
                break;

            case 27:
                touserVedioLayout((TouserVedioViewHolder)holder, message, i);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder)holder, message, i);

                break;

            case 30:
                AddGroupViewLayout((PromptViewHolder)holder, message, i);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder)holder, message, i);
                break;
            case 32:
                PromptViewLayout((PromptViewHolder)holder, message, 10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder) holder, message, i);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder) holder, message, i);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, message, i);

                break;
            case 36:

                fromuserreaddeleteLayout((FromreaddeleteHolder)holder, message, i);


                break;
            case 40:
                touserbqimg((TouserbqViewHolder)holder, message, i);
                break;
            case 41:
                frombqUserLayout((FromusrbqViewHolder)holder, message, i);
                break;
            case 42:
                tousershaizi((ToshaiziViewHolder) holder, message, i);
                break;
            case 43:
                fromshaizi((FromshaiziViewHolder) holder, message, i);
                break;

            case 44:
                touserIDLayout((ToidViewHolder) holder, message, i);
                break;
            case 45:
                fromuserIdLayout((FromidViewHolder) holder, message, i);
                break;
            case 46:
                RedViewLayout((PromptViewHolder) holder, message, i);
                break;
            // Any type code not listed above lands here and is cast to WithdrawViewholders, so
            // such types must be created with that holder, the same one used by 444, 17 and 18.
            default:
                nocaseLayout((WithdrawViewholders)holder);
                break;

        }
    }




    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage message, final int position) {
        // 设置头像
        GlideUtils.loadHeadCircularImage(context, message.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, position);
        holder.name.setText(message.getFromname());
        holder.name.setVisibility(View.VISIBLE);
        // The time header shows only when getTime returns non-null for this message against the
        // previous one; the first row always shows it, with null as the previous time. GONE is set
        // explicitly because recycled holders would otherwise keep an earlier row's header.
        if (position != 0) {
            String lastTime = String.valueOf(userList.get(position - 1).getSendTime());
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, lastTime);

            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);

            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }

        // Returning true consumes the whole gesture so this view keeps receiving MOVE, UP and
        // CANCEL. DOWN reports a long click with type code 35 at once, without waiting for a
        // long-press timeout.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候

                        Log.i("info", "按下");
                        onlongclicklistenler.longClick(holder.image_Msg, position, 35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手指移动的时候

                        Log.i("info", "按下");

                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指离开的时候

                        Log.i("info", "抬起");
                        // UP and CANCEL both call onTouchup, so the listener hears the release
                        // even when a parent takes the gesture over.
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        Log.i("info", "取消");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                }
                return true;
            }
        });

        // The sender's destid is left on the avatar under R.id.imageId for this adapter's onClick
        // to read.
        holder.headicon.setTag(R.id.imageId, message.getDestid());
        holder.headicon.setOnClickListener(this);

    }

    private void touserreaddeleteLayout(final ToreaddeleteHolder holder,final ImMessage message, final int position) {
        // Outgoing rows always show the current user's avatar and nickname, not the message's
        // sender fields.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        // Send state: 1 hides the indicator, 0 shows a spinning loading icon, 2 shows a resend
        // button. Any other value leaves the indicator as the recycled view had it.
        switch(message.getSendState()){
            case 1:
                // Stops a spinner that a recycled holder may still be running from an earlier bind
                // in state 0.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 0:
                // The shared an field is replaced on each bind in state 0; a linear interpolator
                // with INFINITE repeat gives a steady spin until a later bind in state 1 or 2
                // clears it.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);

                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The resend listener is optional; only the position is passed back.
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });

                break;
            default:
                break;
        }
        if (position != 0) {
            String lastTime = String.valueOf(userList.get(position - 1).getSendTime());
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            String time = String.valueOf(message.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }
        holder.image_group.setVisibility(View.VISIBLE);

        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当手指按下的时候

                        Log.i("info", "按下");
                        onlongclicklistenler.longClick(holder.image_Msg,position,35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //当手指移动的时候

                        Log.i("info", "按下");

                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指离开的时候

                        Log.i("info", "抬起");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        Log.i("info", "取消");
                        if (onTouchUplistener != null)
                            onTouchUplistener.onTouchup(position);
                        break;
                }
                return true;
            }
        });


    }

    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, int i) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);

        if (i != 0) {
            String lastTime = String.valueOf(userList.get(i - 1).getSendTime());
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (i == 0) {
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The label depends only on isPayed: "[已付款]" when true, "[待付款]" otherwise.
        if (tbub.isPayed()){
            holder.txt_money.setText("[已付款]");
        }else {
            holder.txt_money.setText("[待付款]");
        }

        // Content is read as AAentivity JSON. Null content makes Gson return null so getMsg
        // throws; that and malformed JSON are caught and beizhu is left unchanged. A null or empty
        // msg falls back to the default note.
        String contents=tbub.getContent();
        try{
            AAentivity aAentivity=new Gson().fromJson(contents,AAentivity.class);
            String msg=aAentivity.getMsg();
            if (msg!=null&&!StringUtils.isEmpty(msg)){
                holder.beizhu.setText(msg);
            }else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        }catch (Exception e){

        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tag 2 opens AAActivity for an incoming AA message; the outgoing bubble passes 1.
                // ImMessage goes as an extra, so it has to be Serializable or Parcelable.
                Intent intent=new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag",2);
                context.startActivity(intent);
            }
        });


    }


    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, int i) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (i != 0) {
            String lastTime = String.valueOf(userList.get(i - 1).getSendTime());
            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, lastTime);
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (i == 0) {

            String time = String.valueOf(tbub.getSendTime());
            String showTime = getTime(time, null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);

        }
        String contents=tbub.getContent();
        try{
            AAentivity aAentivity=new Gson().fromJson(contents,AAentivity.class);
            String msg=aAentivity.getMsg();
            if (msg!=null&&!StringUtils.isEmpty(msg)){
                holder.beizhu.setText(msg);
            }else {
                holder.beizhu.setText("有福同享,有难同当～");
            }
        }catch (Exception e){

        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                // Tag 1 marks the current user's own AA message; the incoming bubble passes 2.
                intent.putExtra("tag",1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 发送方消息体
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        /**
         * Views are looked up by hand here, unlike the ButterKnife holders below; an id absent
         * from the layout leaves the field null instead of failing at construction.
         */
        public FromUserMsgViewHolder(View rootView) {
            super(rootView);
            this.headicon = (ImageView) rootView.findViewById(R.id.tb_other_user_icon);
            this.chat_time = (TextView) rootView.findViewById(R.id.chat_time);
            this.content = (GifTextView) rootView.findViewById(R.id.content);
            this.name = (TextView) rootView.findViewById(R.id.name);

        }

    }

    static class FromidViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Not static, so each instance keeps a reference to the adapter, unlike the static holders
     * around it.
     */
    class FromshaiziViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static  class ToshaiziViewHolder extends RecyclerView.ViewHolder {
        /**
         * Outgoing holders bind mychat_time and tb_my_user_icon, incoming ones chat_time and
         * tb_other_user_icon, so the two layouts must use these ids.
         */
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        ToshaiziViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FromusrbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        FromusrbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static  class TouserbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        TouserbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
