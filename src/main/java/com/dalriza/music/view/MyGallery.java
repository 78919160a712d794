/*
 * Builds a horizontally scrolling menu strip from two string arrays of labels and drawable names,
 * sized so that five items fill the screen width. It keeps one highlighted item along with the
 * current and previous indices. A tap highlights the item, sends its index to msgHandler as the
 * message what, and scrolls to centre it; setSelected does the same without sending a message.
 * getView must run before the other methods, since it creates the views they use.
 */
package com.dalriza.music.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalriza.music.R;

import java.lang.reflect.Field;

public class MyGallery implements View.OnClickListener
{
    private Context context = null;
    private Handler msgHandler = null;

    private LinearLayout galleryLinearLayout = null;

    private RelativeLayout itemRelativeLayout = null;

    private HorizontalScrollView hScrollView = null;

    private int screenW;
    private int itemW;

    private String[] menuStrings = null;
    private String[] menuIcons = null;

    private int lastSelectedIndex = 0;
    private int currentSelectedIndex = 0;

    public MyGallery(Context context, Handler msgHandler, int dataArrayID, int iconArrayID)
    {
        this.context = context;
        this.msgHandler = msgHandler;

        screenW = context.getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080 px wide screen gives 216 px per item.
        itemW = screenW / 5;

        menuStrings = context.getResources().getStringArray(dataArrayID);
        menuIcons = context.getResources().getStringArray(iconArrayID);
    }

    public View getView()
    {
        // One LayoutParams object is shared by all items, each itemW wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
        params.width = itemW;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_hometab_menu, null);
        hScrollView = (HorizontalScrollView) view;
        galleryLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_gallery);
        for (int i = 0; i < menuStrings.length; i++)
        {
            View galleryView = inflater.inflate(R.layout.layout_hometab_menu_item, null);
            galleryView.setLayoutParams(params);
            TextView textView = (TextView) galleryView.findViewById(R.id.textview_menuname);
            textView.setTextColor(Color.WHITE);
            textView.setText(menuStrings[i]);
            ImageView imageView = (ImageView) galleryView.findViewById(R.id.imageview_menu_icon);
            // Icon names are resolved by reflection; an unknown name gives resource id 0.
            imageView.setImageResource(MyGallery.getDrawableId(menuIcons[i]));
            // The tag holds the item index that onClick reads back.
            galleryView.setTag(i);
            galleryLinearLayout.addView(galleryView, i);
            galleryView.setOnClickListener(this);
            if (i == 0)
            {
                // The first item starts highlighted; itemRelativeLayout always points at the
                // highlighted item.
                itemRelativeLayout = (RelativeLayout) galleryView;
                itemRelativeLayout.setBackgroundResource(R.drawable.bg_red_select);
            }
        }

        return view;
    }

    public static int getDrawableId(String name)
    {
        Class<R.drawable> clazz = R.drawable.class;
        try
        {
            Field field = clazz.getDeclaredField(name);
            // R.drawable fields are static, so the argument to getInt is ignored; any failure,
            // such as a missing field, returns 0.
            return field.getInt(name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onClick(View v)
    {
        int index = (Integer) v.getTag();

        // The previous index is kept for setLastSelected.
        lastSelectedIndex = currentSelectedIndex;
        currentSelectedIndex = index;

        msgHandler.sendEmptyMessage(index);

        itemRelativeLayout.setBackgroundResource(R.drawable.bg_red);
        itemRelativeLayout = (RelativeLayout) v;
        itemRelativeLayout.setBackgroundResource(R.drawable.bg_red_select);


        // Centres the item: its left edge minus half the screen plus half an item. With items
        // placed edge to edge on a 1080 px screen, the fourth item gives 648 - 540 + 108 = 216.
        hScrollView.smoothScrollTo(itemRelativeLayout.getLeft() - (screenW / 2) + (itemW / 2), 0);
    }

    public void setSelected(int index)
    {
        lastSelectedIndex = currentSelectedIndex;
        currentSelectedIndex = index;

        RelativeLayout galleryItemLayout = (RelativeLayout) galleryLinearLayout.getChildAt(index);
        itemRelativeLayout.setBackgroundResource(R.drawable.bg_red);
        itemRelativeLayout = galleryItemLayout;
        // Here the highlight is the light_red colour rather than the bg_red_select drawable used
        // on a tap.
        itemRelativeLayout.setBackgroundResource(R.color.light_red);

        hScrollView.smoothScrollTo(itemRelativeLayout.getLeft() - (screenW / 2) + (itemW / 2), 0);
    }

    public void setLastSelected()
    {
        // setSelected moves current into last, so repeated calls toggle between the two latest
        // items.
        this.setSelected(lastSelectedIndex);
    }

    public void setEnabled(boolean enabled)
    {
        for (int i = 0; i < menuStrings.length; i++)
        {
            View view = galleryLinearLayout.getChildAt(i);
            if (view != null)
            {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * At 1 s scrolls toward the full strip width, which the scroll view clamps to its end, and at
     * 1.5 s back to the start.
     */
    public void doScrollAnimation()
    {
        scrollHandler.sendEmptyMessageDelayed(0, 1000);
        scrollHandler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * Created with the default constructor, so it binds to the looper of the thread that builds
     * MyGallery.
     */
    private Handler scrollHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    hScrollView.smoothScrollTo(itemW * menuStrings.length, 0);
                    break;
                case 1:
                    hScrollView.smoothScrollTo(0, 0);
                    break;
            }
        }
    };

}
