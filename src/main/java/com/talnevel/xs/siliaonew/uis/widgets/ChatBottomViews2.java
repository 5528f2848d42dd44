/*
 * Builds a chat input bottom panel of one or two swipeable pages of action buttons, and reports
 * each tapped button to a listener as an integer code. The constructor reads the page count from
 * the ChatBottomViews styleable attribute. It then inflates the pages and finds their buttons,
 * then attaches click handlers, and each step depends on the one before. The pages live in the
 * views list, which the inner pager adapter hands to the ViewPager by position; with two pages, a
 * row of dot indicators follows the current page. Every tap goes through one listener field, set
 * from outside, which receives one of the public code constants.
 */
package com.talnevel.xs.siliaonew.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.uis.adapters.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomViews2 extends LinearLayout {

    /**
     * Codes handed to the click listener to say which button was tapped. The buttons idcardlayout
     * and idcardlayout2 both send FROM_ID, so a receiver cannot tell them apart.
     */
    public static final int FROM_CAMERA = 0;//拍摄图像
    public static final int FROM_GALLERY = 2;//图片
    public static final int FROM_PHRASE = 3;//常用语
    public static final int FROM_REDPACKET = 4;//红包
    public static final int FROM_TRANSFER = 5;//转账
    public static final int FROM_LOCATION = 6;//位置
    public static final int FROM_FILE = 7;//文件
    public static final int FROM_VIDEIO = 8;//视频拍摄
    public static final int FROM_AA = 9;//AA收款
    public static final int READ_DELETE = 10; //阅后即焚
    public static final int READ_CALLVIDEO = 11;//会话视频
    public static final int READ_CALLVOICE = 12; //会话语音
    public static final int FROM_COLACTION = 13;
    public static final int FROM_SHAIZI = 14;
    public static final int FROM_ID = 15;

    /**
     * Page views in pager order. The adapter reads its size and items straight from this list, and
     * nothing here calls notifyDataSetChanged, so the list is filled before the adapter is set.
     */
    public List<View> views = new ArrayList<>();
    private View baseView;
    public ViewPager viewPager;
    public FragmentAdapter adapter;
    private Mypageradapter mypageradapter;
    private LinearLayout bottomgrop;
    public LinearLayout transferGroup;//转账
    private LinearLayout redpacketGroup;//红包
    public LinearLayout fileGrop;//文件
    private LinearLayout phraseGroup;//常用语
    private LinearLayout cameraGroup;//拍摄图片
    private LinearLayout videoLayout;//视频拍摄
    private LinearLayout readDelete;//阅后即焚
    public LinearLayout idcardlayout;
    public LinearLayout idcardlayout2;
    public LinearLayout idcardlayoutv;
    private LinearLayout locationLayout;//位置
    private LinearLayout imageGroup;//图片
    public LinearLayout callvoice;
    public LinearLayout callvideo;
    public LinearLayout collaction;
    public LinearLayout shaizi;
    private LinearLayout aacolaction;
    /**
     * Dot views, one per page, where the index in this list matches the page position.
     */
    private List<View> guideViewList = new ArrayList<>();//底部ViewPager小圆点引导界面集合
    public ImageView imgVoice;
    public TextView tvYY;
    /**
     * Number of pager pages, 1 by default, replaced from the styled attribute in inial before
     * findView reads it. Only the value 2 adds the second page and the dots; any other value gives
     * a single page.
     */
    private int pagesize = 1;

    /**
     * Returns the configured attribute value, which differs from views.size() when the attribute
     * is neither 1 nor 2.
     */
    public int getPageSize() {
        return this.pagesize;
    }

    /**
     * Serves the prebuilt views by position instead of creating pages, so each page key is the
     * View itself.
     */
    class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Detaches the page from the pager but leaves it in views, so instantiateItem can add the
         * same instance again later with its click handlers intact.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the stored view and returns that same view as the page key, which isViewFromObject
         * relies on when it compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * The three steps run in this order because inial sets pagesize, findView branches on it to
     * decide which views exist, and init skips any button field still null. Reordering them would
     * lose the second page or its click handlers.
     */
    public ChatBottomViews2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inial(context, attrs);
        findView(context);
        init(context);

    }

    private void findView(Context context) {
        // Inflating with this as root attaches the layout's contents to this LinearLayout and
        // returns the root, so baseView is this view itself.
        baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        viewPager = baseView.findViewById(R.id.container);
        bottomgrop = baseView.findViewById(R.id.linear_group);
        // Passing false builds layout params from this parent without attaching the page; the
        // ViewPager adds it later through instantiateItem.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this, false);
        views.add(view);
        // Second-page buttons are only found here. With a page count other than 2 these fields
        // stay null, and init attaches no handlers to them.
        if (pagesize == 2) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this, false);
            views.add(view2);
            callvoice = view2.findViewById(R.id.call_voice);
            imgVoice = view2.findViewById(R.id.img_voice);
            tvYY = view2.findViewById(R.id.tv_yy);
            callvideo = view2.findViewById(R.id.grou_callvideo);
            fileGrop = view2.findViewById(R.id.send_file);
            shaizi = view2.findViewById(R.id.shaizi_group);
            idcardlayout = view2.findViewById(R.id.card_layout2);
            // The location_layout id is looked up both in view2 here and in the first page below,
            // so the two fields get different buttons; this one reports FROM_ID, not
            // FROM_LOCATION.
            idcardlayout2 = view2.findViewById(R.id.location_layout);
            idcardlayoutv = view2.findViewById(R.id.location_layout2);
        }

        imageGroup = view.findViewById(R.id.image_bottom_group);
        cameraGroup = view.findViewById(R.id.camera_group);
        phraseGroup = view.findViewById(R.id.phrase_group);
        redpacketGroup = view.findViewById(R.id.red_packet);
        locationLayout = view.findViewById(R.id.location_layout);
        videoLayout = view.findViewById(R.id.video_layout);
        aacolaction = view.findViewById(R.id.aa_collection);
        readDelete = view.findViewById(R.id.read_delete);
        collaction = view.findViewById(R.id.callaction_group);
        transferGroup = view.findViewById(R.id.transfer_accounts);
        mypageradapter = new Mypageradapter();

        // Set only after views has its pages, so the pager's first count is already correct.
        viewPager.setAdapter(mypageradapter);

        // The dots and the page-change listener exist only for two pages.
        if (pagesize == 2)
        {
            addGuideView(bottomgrop,context);
        }else {
            if (callvideo != null) {
                callvideo.setVisibility(INVISIBLE);
            }
        }


    }

    private void inial(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the ChatBottomViews styleable; when the attribute is
        // absent, getInt returns the default of 1.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ChatBottomViews);

        pagesize = tArray.getInt(0, 1);
        // The array goes back to the framework pool here and must not be read afterwards.
        tArray.recycle();
    }

    /**
     * 生成引导界面
     *
     * @param linearLayout
     */
    private void addGuideView(LinearLayout linearLayout,Context context) {
        // Cleared so the list holds only the dots created by this call, indexed by page.
        guideViewList.clear();
        // Creates pagesize dots; since this is only called when pagesize is 2, that means two.
        for (int i = 0; i < pagesize; i++) {
            Log.i("info","111=="+ i);
            View vGuide = new View(context);
            vGuide.setBackgroundResource(R.drawable.selector_guide_bg);
            //设置默认第一个小圆圈为选中状态
            vGuide.setSelected(i == 0);
            // Dot size comes from dimension resources already in pixels, while the 10 side margins
            // are raw pixels that are not scaled by screen density.
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            layoutParams.setMargins(10, 0, 10, 0);
            linearLayout.addView(vGuide, layoutParams);
            guideViewList.add(vGuide);
        }
        //        设置ViewPager的滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects exactly the dot whose index equals the new page; for example, swiping to
                // page 1 deselects dot 0 and selects dot 1.
                if (pagesize == 2) {
                    for (int i = 0; i < guideViewList.size(); i++) {
                        View view = guideViewList.get(i);
                        view.setSelected(i == position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Each button field is null-checked because, with one page, the second-page fields are never
     * found, and findViewById also returns null when a layout lacks the id.
     */
    private void init(Context context) {
        if (idcardlayout!= null){
            idcardlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so a listener set after construction
                    // still receives taps; until one is set, taps do nothing.
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_ID);
                    }
                }
            });
        }

        if (idcardlayout2!= null){
            idcardlayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_ID);
                    }
                }
            });
        }



        if (cameraGroup != null) {
            cameraGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_CAMERA);
                    }
                }
            });
        }
        if (imageGroup != null) {
            imageGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_GALLERY);
                    }
                }
            });
        }
        if (phraseGroup != null) {
            phraseGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_PHRASE);
                    }
                }
            });
        }
        if (shaizi != null) {
            shaizi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_SHAIZI);
                    }
                }
            });
        }
        if (redpacketGroup != null) {
            redpacketGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_REDPACKET);
                    }
                }
            });
        }

        if (transferGroup != null) {
            transferGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_TRANSFER);
                    }
                }
            });
        }
        if (locationLayout != null) {
            locationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_LOCATION);
                    }
                }
            });
        }
        if (fileGrop != null) {
            fileGrop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_FILE);
                    }
                }
            });
        }
        if (videoLayout != null) {
            videoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_VIDEIO);
                    }
                }
            });
        }
        if (readDelete != null) {
            readDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_DELETE);
                    }
                }
            });
        }
        if (callvideo != null) {
            callvideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVIDEO);
                    }
                }
            });
        }
        if (callvoice != null) {
            callvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(READ_CALLVOICE);
                    }
                }
            });
        }
        if (collaction != null) {
            collaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_COLACTION);
                    }
                }
            });
        }
        if (aacolaction != null) {
            aacolaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHeadIconClickListener != null) {
                        onHeadIconClickListener.onClick(FROM_AA);
                    }
                }
            });
        }

    }

    /**
     * Single receiver shared by every button; it may be null.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;

    /**
     * Replaces any earlier listener, and passing null silences every button.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

}
