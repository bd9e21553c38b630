/*
 * Shows up to three ManagerTalkBean entries as a vertical list, each row with an icon loaded by
 * URI, the review text and a formatted creation time. setData replaces any earlier rows and keeps
 * the full list, which getData returns even when only the first three were drawn.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.ManagerTalkBean;
import com.obtenix.zyj.util.TimeUtil;

import java.util.List;

public class ManagerTalkView extends LinearLayout {
    private List<ManagerTalkBean> data;
    private LayoutInflater inflater;

    public ManagerTalkView(Context context) {
        super(context);
        init(context);
    }

    public ManagerTalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ManagerTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ManagerTalkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public List<ManagerTalkBean> getData() {
        return data;
    }

    /**
     * A null list clears the view and adds nothing.
     */
    public void setData(List<ManagerTalkBean> data) {
        this.data = data;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (data != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The row count is the list size capped at 3: 5 entries give rows 0 to 2, 2 entries
            // give two rows, and an empty list gives none.
            int max = data.size();
            if (max>3){
                max =3;
            }
            for (int j = 0; j < max; j++) {
                ManagerTalkBean bean = data.get(j);
                View view = inflater.inflate(R.layout.item_managertalk, this, false);
                SimpleDraweeView managerIcon = (SimpleDraweeView) view.findViewById(R.id.managerIcon);
                managerIcon.setImageURI(Uri.parse(bean.getIcon()));
                TextView talkContent = (TextView) view.findViewById(R.id.talkContent);
                TextView talkTime = (TextView) view.findViewById(R.id.talkTime);
                // The creation time is integer-divided by 1000 and formatted with "MM-dd HH:mm",
                // so no year is shown.
                talkTime.setText(TimeUtil.long2String(bean.getCreateTime()/1000,"MM-dd HH:mm"));
                talkContent.setText(bean.getReviews());
                addView(view, params);
            }
        }
    }

}
