package com.talnevel.xs.siliaonew.uis.adapters;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.widgets.BubbleImageView;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for the chat message list. Each type value from getItemViewType selects one row layout
 * and one holder class. The holder is stored as the row's tag, so a recycled row skips the view
 * lookups.
 */
public class ChatListViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list for the rows. getView indexes it directly, so every position passed in must be
     * below its size.
     */
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Holder for the type 44 card row on the own-icon side (tb_my_user_icon). ButterKnife needs
     * every bound id to exist in the inflated layout with a compatible class. Removing one from
     * the layout makes bind fail when the row is created.
     */
    static class ToIdViewHolder {
        @BindView(R.id.userid)
        TextView tvuserid;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.viewline)
        View viewline;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_group)
        RelativeLayout imageGroup;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        ToIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the type 43 row on the other-icon side. It has no send-failure or read views.
     */
    static class ShaizifromViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.img_shaizi)
        ImageView imgShaizi;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;

        ShaizifromViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the type 42 row. It shares img_shaizi, image_grop and name with the other-icon
     * holder, and adds the send-failure and read views.
     */
    static class tousershaiziViewHolder {
        @BindView(R.id.img_shaizi)
        ImageView imgShazi;
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.tb_my_user_icon)
        ImageView tbMyUserIcon;

        tousershaiziViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 45 card row on the other-icon side. It binds relative_file, which the
     * own-icon card holder does not.
     */
    static class FromIdViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView tbOtherUserIcon;
        @BindView(R.id.file_icon)
        ImageView fileIcon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        @BindView(R.id.userid)
        TextView userid;
        @BindView(R.id.viewline)
        View viewline;

        FromIdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 40 row. imageMessage is resized once, when the row is created in
     * getView.
     */
    static class BqViewHolder {
        @BindView(R.id.mychat_time)
        TextView mychatTime;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.tv_read)
        TextView tvRead;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        @BindView(R.id.image_)
        BubbleImageView image;
        BqViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 41 row. Unlike BqViewHolder, it has no send-failure or read views.
     */
    static class BqViewHolder2 {
        @BindView(R.id.chat_time)
        TextView chatTime;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_message)
        GifImageView imageMessage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_)
        BubbleImageView image;
        @BindView(R.id.image_grop)
        LinearLayout imageGrop;
        BqViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        ImMessage bean = userList.get(position);
        int itemViewType = getItemViewType(position);
        View view = null;   //视图实体对象
        // Only type 0 uses this variable; the other cases declare their own holders.
        MsgViewHolder msgViewHolder = null;


            switch (itemViewType) {
                case 21:
                    if (convertView == null) {
                        // Inflating with a null parent drops the root element's layout_*
                        // attributes, and the list supplies its own layout params when the row is
                        // attached. Every case below inflates the same way.
                        view = mLayoutInflater.inflate(R.layout.layout_emojitextto_list_item, null);
                        ToUserMsgViewHolder msgViewHolder2 = new ToUserMsgViewHolder();
                        msgViewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        msgViewHolder2.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        // Each cast must match the element's class in the layout, or it throws
                        // when the row is first created.
                        msgViewHolder2.content = (BQMMMessageText) view.findViewById(R.id.mycontent);
                        msgViewHolder2.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        msgViewHolder2.tvread = (TextView) view.findViewById(R.id.tv_read);
                        view.setTag(msgViewHolder2);
                    } else {
                        view = convertView;
                    }
                    // Binding runs for new and recycled rows alike. It has to set every view it
                    // touches, or values from the previous message stay visible.
                    toMsgUserLayout((ToUserMsgViewHolder) view.getTag(), bean, position);
                    break;

                case 22:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_emojitextfrom_list_item, null);
                        FromUserMsgViewHolder fromUserMsgViewHolder = new FromUserMsgViewHolder();
                        fromUserMsgViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserMsgViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fromUserMsgViewHolder.bqmmMessageText = (BQMMMessageText) view.findViewById(R.id.content);
                        view.setTag(fromUserMsgViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromMsgUserLayout((FromUserMsgViewHolder) view.getTag(), bean, position);
                    break;

                // Type 3 reads image_message as a plain ImageView. Type 2 reads the same id as a
                // GifImageView from its own layout.
                case 3:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_imageto_list_item, null);
                        ToUserImgViewHolder fromUserImgViewHolder = new ToUserImgViewHolder();
                        fromUserImgViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fromUserImgViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fromUserImgViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fromUserImgViewHolder.image_group = (LinearLayout) view.findViewById(R.id.image_grop);
                        fromUserImgViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        fromUserImgViewHolder.bubbleImageView = (BubbleImageView)view.findViewById(R.id.image_);
                        fromUserImgViewHolder.tvRead = (TextView) view.findViewById(R.id.tv_read);
                        view.setTag(fromUserImgViewHolder);

                    } else {
                        view = convertView;
                    }
                    toImgUserLayout((ToUserImgViewHolder) view.getTag(), bean, position);
                    break;

                case 2:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_imagefrom_list_item, null);
                        FromUserImageViewHolder fromUserImageViewHolder = new FromUserImageViewHolder();
                        fromUserImageViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserImageViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fromUserImageViewHolder.image_Msg = (GifImageView) view.findViewById(R.id.image_message);
                        fromUserImageViewHolder.bubbleImageView = (BubbleImageView)view.findViewById(R.id.image_);
                        view.setTag(fromUserImageViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromImgUserLayout((FromUserImageViewHolder) view.getTag(), bean, position);
                    break;
                case 5:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_voiceto_list_item, null);
                        ToUserVoiceViewHolder fromUserVoiceViewHolder = new ToUserVoiceViewHolder();
                        fromUserVoiceViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fromUserVoiceViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fromUserVoiceViewHolder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                        fromUserVoiceViewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time);
                        fromUserVoiceViewHolder.voice_image = (LinearLayout) view.findViewById(R.id.voice_image);
                        fromUserVoiceViewHolder.voice_anim = view.findViewById(R.id.id_recorder_anim);
                        fromUserVoiceViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fromUserVoiceViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        view.setTag(fromUserVoiceViewHolder);

                    } else {
                        view = convertView;
                    }KLog.e("=======toVoiceUserLayout:" +
                            bean.getContent());
                    toVoiceUserLayout((ToUserVoiceViewHolder) view.getTag(), bean, position);
                    break;

                // Type 4 uses receiver-specific ids for the voice image and animation, and adds
                // receiver_voice_unread. Type 5 has none of these.
                case 4:

                    if (convertView == null) {
                        // voice_image here is bound from voice_receiver_image, not voice_image, so
                        // the holder field name does not match the layout id.
                        view = mLayoutInflater.inflate(R.layout.layout_voicefrom_list_item, null);
                        FromUserVoiceViewHolder fromUserVoiceViewHolder = new FromUserVoiceViewHolder();
                        fromUserVoiceViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fromUserVoiceViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fromUserVoiceViewHolder.voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
                        fromUserVoiceViewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time);
                        fromUserVoiceViewHolder.receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
                        fromUserVoiceViewHolder.voice_image = (LinearLayout) view.findViewById(R.id.voice_receiver_image);
                        fromUserVoiceViewHolder.voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
                        view.setTag(fromUserVoiceViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromVoiceUserLayout((FromUserVoiceViewHolder) view.getTag(), bean, position);
                    break;


                case 0:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_msgfrom_list_item, null);
                        msgViewHolder = new MsgViewHolder(view);
                        view.setTag(msgViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuserMsgLayoutview((MsgViewHolder) view.getTag(), bean, position);
                    break;

                // Types 8, 13 and 14 share one prompt layout and holder. The type is passed on so
                // setshowviewbytype can tell them apart.
                case 8:
                case 13:
                case 14:
                    PromtViewHolder promtViewHolder = null;
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_prompt_list_item, null);
                        promtViewHolder = new PromtViewHolder(view);
                        view.setTag(promtViewHolder);
                    } else {
                        view = convertView;
                        promtViewHolder = (PromtViewHolder) view.getTag();
                    }

                    // This is the same value as itemViewType above.
                    setshowviewbytype(promtViewHolder, bean, position, getItemViewType(position));
                    break;

                case 7:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_redpacketto_list_item, null);
                        TouserRedPacketViewHolder viewHolder2 = new TouserRedPacketViewHolder();
                        viewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        viewHolder2.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        viewHolder2.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        viewHolder2.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder2.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    toRedPacketUserLayout((TouserRedPacketViewHolder) view.getTag(), bean, position);
                    break;


                case 6:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_redpacketfrom_list_item, null);
                        FromuserRedPacketViewHolder viewHolder2 = new FromuserRedPacketViewHolder();
                        viewHolder2.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        viewHolder2.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        viewHolder2.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder2.relative_redpacket = (RelativeLayout) view.findViewById(R.id.relative_redpacket);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromRedPacketUserLayout((FromuserRedPacketViewHolder) view.getTag(), bean, position);
                    break;
                // Type 9 and type 12 inflate the same layout but tag it with different holder
                // classes. They must stay separate type values, or a recycled row of one would
                // fail the cast for the other.
                case 9:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                        TouserTranslateViewHolder viewHolder3 = new TouserTranslateViewHolder();
                        viewHolder3.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        viewHolder3.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        viewHolder3.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        viewHolder3.beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
                        viewHolder3.txt_money = (TextView) view.findViewById(R.id.txt_money);
                        viewHolder3.relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
                        viewHolder3.image_hb = (ImageView) view.findViewById(R.id.image_hb);
                        viewHolder3.buttom = (TextView) view.findViewById(R.id.buttom);
                        view.setTag(viewHolder3);
                    } else {
                        view = convertView;
                    }
                    toTransferUserLayout((TouserTranslateViewHolder) view.getTag(), bean, position);
                    break;

                case 10:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                        FromuserTranferViewHolder viewHolder3 = new FromuserTranferViewHolder(view);

                        view.setTag(viewHolder3);
                    } else {
                        view = convertView;
                    }
                    fromTransferUserLayout((FromuserTranferViewHolder) view.getTag(), bean, position);
                    break;
                // Unlike type 9, this holder is built from the view by its constructor instead of
                // field by field.
                case 12:  //转账

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_transferto_list_item, null);
                        TouserTranferGetViewHolder tranferGetViewHolder = new TouserTranferGetViewHolder(view);
                        view.setTag(tranferGetViewHolder);
                    } else {
                        view = convertView;
                    }
                    toTransferUsergetLayout((TouserTranferGetViewHolder) view.getTag(), bean, position);

                    break;

                // Type 11 shares the layout and holder class of type 10. Only the binding method
                // differs.
                case 11:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_transferfrom_list_item, null);
                        FromuserTranferViewHolder viewHolder4 = new FromuserTranferViewHolder(view);

                        view.setTag(viewHolder4);
                    } else {
                        view = convertView;
                    }
                    fromTransferUsergetLayout((FromuserTranferViewHolder) view.getTag(), bean, position);
                    break;

                case 15:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_locationto_list_item, null);
                        TouserLocationViewHolder viewHolder5 = new TouserLocationViewHolder(view);

                        view.setTag(viewHolder5);
                    } else {
                        view = convertView;
                    }
                    toLocationUserLayout((TouserLocationViewHolder) view.getTag(), bean, position);

                    break;
                case 16:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_locationfrom_list_item, null);
                        FromuserLocationViewHolder viewHolder6 = new FromuserLocationViewHolder(view);

                        view.setTag(viewHolder6);
                    } else {
                        view = convertView;
                    }
                    fromLocationUserLayout((FromuserLocationViewHolder) view.getTag(), bean, position);

                    break;


                case 19:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_emojito_list_item, null);
                        TouserEmojiViewHolder emojiViewHolder = new TouserEmojiViewHolder(view);
                        view.setTag(emojiViewHolder);
                    } else {
                        view = convertView;
                    }
                    touseremojiLayout((TouserEmojiViewHolder) view.getTag(), bean, position);
                    break;


                case 20:

                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_emojifrom_list_item, null);
                        FromuserEmojiViewHolder fromuserEmojiViewHolder = new FromuserEmojiViewHolder(view);

                        view.setTag(fromuserEmojiViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuseremojiLayout((FromuserEmojiViewHolder) view.getTag(), bean, position);
                    break;

                case 40:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_bqto_list_item, null);
                        BqViewHolder bqViewHolder = new BqViewHolder(view);

                        // The GIF view is fixed at 80 dp square only here, at creation. Recycled
                        // rows of this type keep that size because each of them was created
                        // through this branch. At a screen density of 2.0, 80 dp is 160 px per
                        // side.
                        ViewGroup.LayoutParams mlp = bqViewHolder.imageMessage.getLayoutParams();
                        mlp.width = ScreenUtil.dp2px(80);
                        mlp.height = ScreenUtil.dp2px(80);
                        bqViewHolder.imageMessage.setLayoutParams(mlp);
                        view.setTag(bqViewHolder);
                    } else {
                        view = convertView;
                    }
                    toBqUserLayout((BqViewHolder) view.getTag(), bean, position);
                    break;
                case 41:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_bqfrom_list_item, null);
                        BqViewHolder2 viewHolder2 = new BqViewHolder2(view);

                        // Same 80 dp square sizing as type 40, applied once per created row.
                        ViewGroup.LayoutParams mlp = viewHolder2.imageMessage.getLayoutParams();
                        mlp.width = ScreenUtil.dp2px(80);
                        mlp.height = ScreenUtil.dp2px(80);
                        viewHolder2.imageMessage.setLayoutParams(mlp);
                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromImgUserLayout2((BqViewHolder2) view.getTag(), bean, position);
                    break;

                case 44:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_idcardto_list_item, null);
                        ToIdViewHolder toIdViewHolder = new ToIdViewHolder(view);
                        view.setTag(toIdViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserIDLayout((ToIdViewHolder) view.getTag(), bean, position);
                    break;
                case 45:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_idfrom_list_item, null);
                        FromIdViewHolder viewHolder2 = new FromIdViewHolder(view);

                        view.setTag(viewHolder2);
                    } else {
                        view = convertView;
                    }
                    fromuserIDLayout((FromIdViewHolder) view.getTag(), bean, position);
                    break;
                case 43:
                    if (convertView == null) {

                        view = mLayoutInflater.inflate(R.layout.layout_shaizifrom_list_item, null);
                        ShaizifromViewHolder shaizifromViewHolder = new ShaizifromViewHolder(view);
                        view.setTag(shaizifromViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromusershaiziholder((ShaizifromViewHolder) view.getTag(), bean, position);
                    break;
                case 42:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_shaizito_list_item, null);
                        tousershaiziViewHolder shaizi = new tousershaiziViewHolder(view);
                        view.setTag(shaizi);
                    } else {
                        view = convertView;
                    }
                    toUsershaiziLayout((tousershaiziViewHolder) view.getTag(), bean, position);
                    break;
                case 35:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_readdeleteto_list_item, null);
                        TouserReadandDelViewHolder touserReadamdDelViewHolder = new TouserReadandDelViewHolder(view);
                        view.setTag(touserReadamdDelViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserreaddeleteLayout((TouserReadandDelViewHolder) view.getTag(), bean, position);
                    break;
                case 36:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_readdeletefrom_list_item, null);
                        FromuserReadandDelViewHolder fromuserReadandDelViewHolder = new FromuserReadandDelViewHolder(view);
                        view.setTag(fromuserReadandDelViewHolder);
                    } else {
                        view = convertView;
                    }
                    fromuserreaddeleteLayout((FromuserReadandDelViewHolder) view.getTag(), bean, position);
                    break;
                // The own-icon file row carries send-failure and read views plus a progress bar
                // for the file state.
                case 25:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_fileto_list_item, null);
                        TouserFileViewHolder fileViewHolder = new TouserFileViewHolder();
                        fileViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        fileViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        fileViewHolder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                        fileViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        fileViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        fileViewHolder.tvFilename = (TextView) view.findViewById(R.id.file_name);
                        fileViewHolder.tvFilesize = (TextView) view.findViewById(R.id.file_size);
                        fileViewHolder.tvFileState = (TextView) view.findViewById(R.id.file_state);
                        fileViewHolder.fileicon = (ImageView) view.findViewById(R.id.file_icon);
                        fileViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);


                        view.setTag(fileViewHolder);
                    } else {
                        view = convertView;
                    }
                    touserFileLayout((TouserFileViewHolder) view.getTag(), bean, position);
                    break;
                // The other-icon file row has no send-failure or read views. It also binds
                // relative_file as filelayout.
                case 26:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_filefrom_list_item, null);
                        FromuserFileViewHolder fileViewHolder = new FromuserFileViewHolder();
                        fileViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        fileViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        fileViewHolder.fileicon = (ImageView) view.findViewById(R.id.file_icon);
                        fileViewHolder.tvFilename = (TextView) view.findViewById(R.id.file_name);
                        fileViewHolder.tvFilesize = (TextView) view.findViewById(R.id.file_size);
                        fileViewHolder.tvFileState = (TextView) view.findViewById(R.id.file_state);
                        fileViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                        fileViewHolder.filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
                        view.setTag(fileViewHolder);

                    } else {
                        view = convertView;
                    }
                    fromuserFileLayout((FromuserFileViewHolder) view.getTag(), bean, position);
                    break;
                case 27:

                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_vedioto_list_item, null);
                        TouserVedioViewHolder vedioViewHolder = new TouserVedioViewHolder();
                        vedioViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
                        vedioViewHolder.chat_time = (TextView) view.findViewById(R.id.mychat_time);
                        vedioViewHolder.image_group = (RelativeLayout) view.findViewById(R.id.image_group);
                        vedioViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        vedioViewHolder.sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
                        vedioViewHolder.tvread = (TextView) view.findViewById(R.id.tv_read);
                        vedioViewHolder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
                        view.setTag(vedioViewHolder);
                    } else {
                        view = convertView;
                    }
                    TouserVedioViewHolder touserVedioHolder = (TouserVedioViewHolder) view.getTag();
                    // An exception while binding a video row is logged and not rethrown. The row
                    // is still returned, possibly with some views left from an earlier message.
                    try {
                        touserVedioLayout(touserVedioHolder, bean, position);
                    }catch (Exception e){
                        KLog.e("视频处理错误："+e);
                    }

                    break;

                case 28:
                    if (convertView == null) {
                        view = mLayoutInflater.inflate(R.layout.layout_vediofrom_list_item, null);
                        FromuserVedioViewHolder vedioViewHolder = new FromuserVedioViewHolder();
                        vedioViewHolder.headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
                        vedioViewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
                        vedioViewHolder.image_Msg = (ImageView) view.findViewById(R.id.image_message);
                        vedioViewHolder.tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);

                        view.setTag(vedioViewHolder);
                    } else {
                        view = convertView;
                    }
                    FromuserVedioViewHolder fromuserVedioHolder = (FromuserVedioViewHolder) view.getTag();
                    try {
                        // Same handling as type 27: the exception is logged and the row is
                        // returned.
                        fromuserVedioLayout(fromuserVedioHolder, bean, position);
                    }catch (Exception e){
                        KLog.e("视频处理错误："+e);
                    }
                    break;
                // These ten types all use the withdraw layout and CallViewHolder.
                // callmessageLayout must handle every one of them.
                case 17:
                case 18:
                case 37:
                case 39:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    CallViewHolder callViewHolder = null;
                    // The try covers inflation as well as binding. On an exception, only the
                    // message type and type fields are logged.
                    try {
                        if (convertView == null) {
                            view = mLayoutInflater.inflate(R.layout.layout_withdraw_item, null);
                            callViewHolder = new CallViewHolder(view);
                            view.setTag(callViewHolder);
                        } else {
                            view = convertView;
                            callViewHolder = (CallViewHolder) view.getTag();
                        }
                        callmessageLayout(callViewHolder, bean, position);
                    }catch (Exception e){
                        Log.i("info","e==="+bean.getMessageType()+"+++"+bean.getType());
                    }

                    break;
                // Type 38 uses its own layout. deletemessagelayout takes no position.
                case 38:

                    DeleteViewHolder deleteViewHolder = null;
                    try {
                        if (convertView == null) {
                            view = mLayoutInflater.inflate(R.layout.layout_isdelete_item, null);
                            deleteViewHolder = new DeleteViewHolder(view);
                            view.setTag(deleteViewHolder);
                        } else {
                            view = convertView;
                            deleteViewHolder = (DeleteViewHolder) view.getTag();
                        }
                        deletemessagelayout(deleteViewHolder, bean);
                    }catch (Exception e){
                        Log.i("info","e==="+bean.getMessageType()+"+++"+bean.getType());
                    }
                    break;

                // Any type not listed returns the recycled view unchanged, with nothing from bean
                // bound to it.
                default:
                    return convertView;

        }
        // view is set in every listed case unless an exception escapes before the assignment
        // inside one of the try blocks.
        return view;

    }
}
