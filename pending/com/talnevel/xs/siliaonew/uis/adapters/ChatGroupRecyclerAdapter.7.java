package com.talnevel.xs.siliaonew.uis.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.RedPacketEntivity;
import com.talnevel.xs.siliaonew.entities.TransferEntivity;
import com.talnevel.xs.siliaonew.entities.VoiceEntivity;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.talnevel.xs.siliaonew.uis.widgets.MediaManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds group chat rows of several kinds from userList: voice, image, red packet and transfer,
 * both sent and received. Implements OnClickListener so avatar taps come back to this adapter.
 */
public class ChatGroupRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private List<ImMessage> userList = new ArrayList<ImMessage>();
    /**
     * Adapter positions as decimal strings, e.g. "7". Voice rows match them against "" + position.
     */
    public List<String> unReadPosition = new ArrayList<String>();
    private Context context;
    public onLongClickMsgListenler onlongclicklistenler;
    private Animation an;
    private RedPacketOnClick mRedPacketOnClick;
    SendErrorListener sendErrorListener;
    private VoiceIsRead voiceIsRead;
    // 语音播放位置
    private int voicePlayPosition = -1;

    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder,
                                   ImMessage tbubm, final int position) {

        // Outgoing rows take the avatar and nickname from the current user, not from the message.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        // 0 shows the spinning loading icon, 1 hides the indicator, 2 shows the resend icon. Any
        // other value leaves the indicator as the recycled holder had it.
        int sendState = tbubm.getSendState();
        switch (sendState) {
            case 0:
                //显示加载中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // Repeats until clearAnimation runs on a later bind with another state.
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                //隐藏加载中
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //显示刷新按钮
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg
                        .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend click reports the position captured at bind time.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }

        // A time header shows only when getTime returns non-null for this message and the one
        // before it. The first row always shows the header and passes no previous time.
        if (position != 0) {
            String timestr = getTime("" + tbubm.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbubm.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        holder.voice_group.setVisibility(View.VISIBLE);
        if (holder.receiver_voice_unread != null){
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        // The unread mark is hidden first and shown only when this position, as a decimal string,
        // is in unReadPosition. Duplicate entries make no difference.
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String un : unReadPosition) {
                if (un.equals("" + position)) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The adapter position is stored as the view id. The click handler reads it back into
        // voicePlayPosition, so it must be set again on every bind of a recycled holder.
        holder.voice_anim.setId(position);
        // 如果当前播放位置等于正在刷新的位置则显示正在播放动画，否则显示正常状态
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            // The cast below requires voice_play_send to be an animation-list drawable; any other
            // background type throws ClassCastException.
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voice_anim
                    .getBackground();
            voiceAnimation.start();
        } else {
            // Puts a holder recycled from the playing row back to the static icon.
            holder.voice_anim.setBackgroundResource(R.mipmap.adj);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The third argument differs by row kind: 5 for outgoing voice, 40 for outgoing
                // images.
                onlongclicklistenler.longClick(view, position, 5);
                return true;
            }
        });
        // Parse failures, including a null result from fromJson, are only logged. The duration
        // text and play listener then stay as this holder last had them.
        try {
            String mjs = tbubm.getContent();
            Gson gson = new Gson();
            final VoiceEntivity voiceEntivity = gson.fromJson(mjs,
                    VoiceEntivity.class);
            float time = voiceEntivity.getTime();

            // Rounds the duration to one decimal, half up: 3.25 shows as 3.3". BigDecimal takes
            // the float's exact binary value, so a float stored just below a .x5 boundary rounds
            // down.
            BigDecimal tiemdb = new BigDecimal(time).setScale(1,
                    BigDecimal.ROUND_HALF_UP);
            float timef = tiemdb.floatValue();

            holder.voice_time.setText(timef + "\"");

            holder.voice_group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    // The icon is reset before branching so that a stop leaves this row static.
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // Tapping the playing row only stops it. Tapping another row first stops the
                    // current clip, then moves voicePlayPosition here and starts this one.
                    if (position == voicePlayPosition) {
                        stopPlayVoice();
                    } else {
                        stopPlayVoice();
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_anim
                                .getBackground();
                        animationDrawable.start();
                        // A null URL is passed to playSound as an empty string.
                        String path = voiceEntivity.getUrl() == null ? ""
                                : voiceEntivity.getUrl();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // These are plain String events, one on start and one on completion;
                        // subscribers must match these exact values.
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, path,
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Once playback completes no row is playing, so the
                                        // position returns to -1 and the holder captured at bind
                                        // time gets the static icon back.
                                        voicePlayPosition = -1;
                                        EventBus.getDefault().post("11102");
                                        holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                                    }
                                }, 3);
                    }
                }
            });

        } catch (Exception e) {
            Log.i(TAG, "toVoiceUserLayout: 语音格式错误", e);

        }
    }

    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage tbub,
                                       final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        // The second argument tells the receiver what was tapped: 1 own red packet, 0 received red
        // packet, 3 own transfer, 2 received transfer.
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 1);
            }
        });

        String mjs = tbub.getContent();
        Gson gson = new Gson();
        RedPacketEntivity redPacketEntivity = gson.fromJson(mjs,
                RedPacketEntivity.class);
        // Only an empty note falls back to the default red packet text.
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ?
                context.getString(R.string.ordinary_red_packet_messagemr)
                : redPacketEntivity.getMsg());
    }

    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub,
                                         final int i) {


        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, i);
        holder.name.setText(tbub.getFromname());
        holder.name.setVisibility(View.VISIBLE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 0);

            }
        });

        String mjs = tbub.getContent();
        Gson gson = new Gson();
        final RedPacketEntivity redPacketEntivity = gson.fromJson(mjs,
                RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ?
                context.getString(R.string.ordinary_red_packet_messagemr)
                : redPacketEntivity.getMsg());
        // The message's destid is kept as a tag on the avatar, and taps on it go to this adapter's
        // onClick.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }


    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub,
                                      final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        // When getTransfer returns null, the note and amount keep whatever the recycled holder
        // showed.
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }

    /**
     * Same as toTransferUserLayout, except the note shows the yet_receive_money string instead of
     * the transfer's message.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage tbub,
                                       final int i) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);

        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());
            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 3);
            }
        });
    }

    private void fromTransferUserLayout(final FromUserTransferViewHolder holder,
                                        final ImMessage tbub,
                                        final int i) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        setHeaderLongclick(holder.headicon, i);
        holder.name.setText(tbub.getFromname());
        if (i != 0) {
            String timestr = getTime("" + tbub.getSendTime(), ""
                    + userList.get(i - 1).getSendTime());

            if (timestr != null) {

                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(timestr);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String timestr = getTime("" + tbub.getSendTime(), null);

            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(timestr);
        }
        TransferEntivity transferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (transferEntivity != null) {
            holder.beizhu.setText(transferEntivity.getMsg());
            holder.txt_money.setText(transferEntivity.getAmount());
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                mRedPacketOnClick.redOnClick(tbub.getContent(), 2);
            }
        });
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
    }

    /**
     * ButterKnife binds these fields from the row view in the constructor.
     */
    static class TouserbqViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;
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
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        TouserbqViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    private void touserbqimg(final TouserbqViewHolder holder, final ImMessage tbubm,
                             final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.tbMyUserIcon);

        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        int sendState = tbubm.getSendState();
        switch (sendState) {
            case 0:
                //显示加载中
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.mysendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.mysendFailImg.startAnimation(an);
                an.startNow();
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                //隐藏加载中
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                //显示刷新按钮
                holder.mysendFailImg.clearAnimation();
                holder.mysendFailImg
                        .setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.mysendFailImg.setVisibility(View.VISIBLE);
                holder.mysendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }

        if (position != 0) {
            String timestr = getTime("" + tbubm.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (timestr != null) {
                holder.mychatTime.setVisibility(View.VISIBLE);
                holder.mychatTime.setText(timestr);
            } else {
                holder.mychatTime.setVisibility(View.GONE);
            }
        } else {
            String timestr = getTime("" + tbubm.getSendTime(), null);
            holder.mychatTime.setVisibility(View.VISIBLE);
            holder.mychatTime.setText(timestr);

        }
        holder.imageGrop.setVisibility(View.VISIBLE);
        // The message content itself is passed to Glide as the image source.
        Glide.with(context).load(tbubm.getContent()).into(holder.imageMessage);
        holder.imageMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position, 40);
                return true;
            }
        });
    }

    /**
     * Received rows look up no send-state view, so sendFailImg stays null.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView  chat_time;
        private TextView name,beizhu;
        private RelativeLayout relative_redpacket;


        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view
                    .findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private TextView name,beizhu;
        private RelativeLayout relative_redpacket;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * sendFailImg stays null here as well.
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private TextView beizhu, txt_money, name;
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View view){
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
