/*
 * Fills a ListView with related-news rows, each showing its item's title rendered as HTML; a row
 * view is inflated only when none is offered for reuse.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.TextLinkInfo;
import com.obtenix.zyj.util.AppViewHolder;
import com.obtenix.zyj.util.ConvertUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class StockReleativeNewsAdapter extends ArrayAdapter<TextLinkInfo> {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	List<TextLinkInfo> objects;
	Context context;

	public StockReleativeNewsAdapter(Context context, int resource, List<TextLinkInfo> objects) {
		super(context, resource, objects);
		this.objects = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_stock_releative_news, null);
		}
		// The position indexes the list given to the constructor, the same list handed to
		// ArrayAdapter.
		TextLinkInfo item = objects.get(position);
		TextView tv_name = AppViewHolder.get(convertView, R.id.tv_name);
		TextView tv_subname = AppViewHolder.get(convertView, R.id.tv_subname);
		// The title view is checked for null, so a layout without tv_name leaves the row unfilled
		// instead of failing.
		if (tv_name != null) {
			tv_name.setText(Html.fromHtml(ConvertUtil.NVL(item.getTitle(), "")));
		}

		return convertView;
	}

}
