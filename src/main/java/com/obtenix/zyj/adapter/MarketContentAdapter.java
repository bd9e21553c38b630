/*
 * ArrayAdapter of Product for a market list with two row kinds: rows whose typeCode is non-empty
 * act as section headers, and all other rows are stock content. getView inflates the layout
 * matching the row kind and fills whichever of the name, code, price and change views that layout
 * has. Its "more" button opens AreaRanklistAct for the trade, gainian and diyu sections and
 * StockRanklistAct for any other section. For those three sections, and only while type is zero or
 * below, initSecondHead fills up to six sub-items in two header strips, and each sub-item opens
 * StockRanklistAct.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.AreaRanklistAct;
import com.obtenix.zyj.activity.StockRanklistAct;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.util.AppViewHolder;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制市场的ListView
 *
 */
public class MarketContentAdapter extends ArrayAdapter<Product> {
	/**
	 * Gates the secondary header strips: they are handled only while this is zero or below, which
	 * the default of 0 satisfies.
	 */
	int type = 0;
	List<Product> objects;
	Context context;
	/**
	 * ListView needs view type ids from 0 to getViewTypeCount() - 1, hence 0 and 1 with a count of
	 * 2.
	 */
	int TYPE_TYPECODE = 0;
	int TYPE_CONTENT = 1;
	
	public MarketContentAdapter(Context context, int resource,
			List<Product> objects) {
		super(context, resource, objects);
		this.objects = objects;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Any non-empty typeCode, after ConvertUtil.NVL supplies an empty default, makes the row a
		// header; otherwise the row is content.
		return ConvertUtil.NVL(getItem(position).getTypeCode(), "").length() > 0 ? TYPE_TYPECODE
				: TYPE_CONTENT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView passes back only a recycled view of the same type, so inflation by type is
		// needed only when no view is given.
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_TYPECODE)
				convertView = View.inflate(context, R.layout.item_market_typecode, null);
			else 
				convertView = View.inflate(context, R.layout.item_market_content, null);
		}
		final Product updownItem = objects.get(position);
		// Header and content layouts share this code, and each view below is used only when its
		// lookup is non-null.
		TextView tv_name = AppViewHolder.get(convertView, R.id.tv_name);
		View ll_more = AppViewHolder.get(convertView, R.id.ll_more);
		TextView tv_subname = AppViewHolder.get(convertView, R.id.tv_subname);
		TextView tv_price = AppViewHolder.get(convertView, R.id.tv_price);
		TextView tv_changeRate = AppViewHolder.get(convertView, R.id.tv_changeRate);
		
		if (type <= 0) {
			if (getItemViewType(position) == TYPE_TYPECODE) {
				View head02 = convertView.findViewById(R.id.head02);
				View head03 = convertView.findViewById(R.id.head03);
				// Both strips are hidden first so a recycled header from one of the three sections
				// does not show strips on another section.
				head02.setVisibility(View.GONE);
				head03.setVisibility(View.GONE);
				if ("trade".equals(updownItem.getTypeCode()) || "gainian".equals(updownItem.getTypeCode()) || "diyu".equals(updownItem.getTypeCode())) {
					head02.setVisibility(View.VISIBLE);
					head03.setVisibility(View.VISIBLE);
					
					initSecondHead(context, updownItem, head02, head03);
				}
				
			}
		}
		
		if (tv_name != null) {
			tv_name.setText(ConvertUtil.NVL(updownItem.getName(), ""));
		}
		if (ll_more != null) {
			// The listener is set again on every bind so it captures this row's product rather
			// than a recycled one.
			ll_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("trade".equals(updownItem.getTypeCode()) || "gainian".equals(updownItem.getTypeCode()) || "diyu".equals(updownItem.getTypeCode())) {
						// 跳到二级页面
						Intent intent = new Intent();
						intent.setClass(context, AreaRanklistAct.class);
						intent.putExtra("name", updownItem.getName());
						intent.putExtra("typeCode", updownItem.getTypeCode());
						context.startActivity(intent);
						
					} else {
						// The general ranking screen gets type 0, while the sub-item clicks in
						// initSecondHead send type 1.
						int t = 0;
						String api = "http://203.0.113.10:8082/updownlist.php";
						Intent intent = new Intent();
						intent.setClass(context, StockRanklistAct.class);
						intent.putExtra("name", updownItem.getName());
						intent.putExtra("typeCode", updownItem.getTypeCode());
						intent.putExtra("type", t);
						intent.putExtra("api", api);
						context.startActivity(intent);
					}
				}
			});
		}
		if (tv_subname != null) {
			tv_subname.setText(ConvertUtil.NVL(updownItem.getCode(), ""));
		}
		if (tv_price != null) {
			tv_price.setText(ConvertUtil.NVL(updownItem.getPrice(), ""));
			// The price is always drawn in black, whatever its sign.
			tv_price.setTextColor(context.getResources().getColor(R.color.black));
		}
		if (tv_changeRate != null) {
			try {
				// The sign comes from change, with changeRate as the NVL fallback, but the text
				// shown is always changeRate. With change "-0.12" and changeRate "-1.05" the row
				// shows "-1.05%" in the lt colour; with change "0.4" and changeRate "2.3" it shows
				// "+2.3%".
				double percent = Double.parseDouble(ConvertUtil.NVL(updownItem.getChange(), ConvertUtil.NVL(updownItem.getChangeRate(), "")));
				if (percent < 0) {
					tv_changeRate.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
					tv_changeRate.setText(ConvertUtil.NVL(updownItem.getChangeRate(), "") + "%");
				} else {
					tv_changeRate.setTextColor(context.getResources().getColor(R.color.color_opt_gt));
					tv_changeRate.setText("+" + ConvertUtil.NVL(updownItem.getChangeRate(), "") + "%");
				}
			} catch (Exception e) {
				// If parsing fails, changeRate is shown bare, without "%", and the text colour is
				// left as it was.
				tv_changeRate.setText(ConvertUtil.NVL(updownItem.getChangeRate(), ""));
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	/**
	 * Fills the sub-item slots of a header row from the product's sub-list. It returns early for a
	 * null product, an empty sub-list or a missing strip, and the outer catch turns any other
	 * failure into a printed trace, leaving the strips partly filled.
	 */
	void initSecondHead(final Context context, Product p, View head02, View head03) {
		try {
			if (p == null) return;
			final List<Product> list = p.getList();
			if (list == null || list.size() == 0) return;
			if (head02 == null || head03 == null) return;
			// The six slots are gathered in display order, head02 first and then head03, so
			// sub-item i fills slot i and any items beyond the sixth are ignored.
			List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
			// head02
			LinearLayout pro_01 = (LinearLayout)head02.findViewById(R.id.head02_pro_01);
			linearLayouts.add(pro_01);
			LinearLayout pro_02 = (LinearLayout)head02.findViewById(R.id.head02_pro_02);
			linearLayouts.add(pro_02);
			LinearLayout pro_03 = (LinearLayout)head02.findViewById(R.id.head02_pro_03);
			linearLayouts.add(pro_03);

			// head03
			LinearLayout pro_011 = (LinearLayout)head03.findViewById(R.id.head03_pro_01);
			linearLayouts.add(pro_011);
			LinearLayout pro_021 = (LinearLayout)head03.findViewById(R.id.head03_pro_02);
			linearLayouts.add(pro_021);
			LinearLayout pro_031 = (LinearLayout)head03.findViewById(R.id.head03_pro_03);
			linearLayouts.add(pro_031);

			for (int i = 0; i < linearLayouts.size(); i++) {
				LinearLayout layout = linearLayouts.get(i);
				// Slots without an item are hidden and the others shown, so a recycled header
				// keeps none of another section's slots. With 4 items, slots 5 and 6 are hidden.
				if (i >= list.size()) {
					layout.setVisibility(View.GONE);
					continue;
				}
				layout.setVisibility(View.VISIBLE);
				final Product updownItem = list.get(i);
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sub-items pass their title as the name and their id as the typeCode,
						// with type 1.
						int t = 1;
						String api = "http://203.0.113.10:8082/updownlist.php";
						Intent intent = new Intent();
						intent.setClass(context, StockRanklistAct.class);
						intent.putExtra("name", updownItem.getTitle());
						intent.putExtra("typeCode", updownItem.getId());
						intent.putExtra("type", t);
						intent.putExtra("api", api);
						context.startActivity(intent);
					}
				});
				
				// The first four children of each slot are read positionally as title, rate, name
				// and change; getChildAt gives null for a missing index, and the null checks below
				// skip it.
				TextView tv_name = (TextView)layout.getChildAt(0);
				TextView tv_rate = (TextView)layout.getChildAt(1);
				TextView tv_subname = (TextView)layout.getChildAt(2);
				TextView tv_subrate = (TextView)layout.getChildAt(3);
				
				if (tv_name != null) {
					tv_name.setText(ConvertUtil.NVL(updownItem.getTitle(), ""));
				}
				if (tv_rate != null) {
					String rate = ConvertUtil.NVL(updownItem.getRate(), "");
					try {
						// A rate of zero or more takes the gt colour and a negative rate the lt
						// colour; an unparsable rate keeps the previous colour, but its text is
						// still set below.
						double percent =  Double.parseDouble(rate);
						if (percent >= 0)
							tv_rate.setTextColor(context.getResources().getColor(R.color.color_opt_gt));
						else 
							tv_rate.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
					} catch (Exception e) {
						e.printStackTrace();
					}
						
					tv_rate.setText(NumberUtil.beautifulDouble(rate, 2) + "%");
				}
				if (tv_subname != null) {
					tv_subname.setText(ConvertUtil.NVL(updownItem.getName(), ""));
				}
				if (tv_subrate != null) {
					String change = ConvertUtil.NVL(updownItem.getChange(), "");
					// The default colour is reset first, and only a negative change overrides it,
					// e.g. "-0.5" turns lt while "0.3" keeps the default.
					tv_subrate.setTextColor(context.getResources().getColor(R.color.market_item_tv_typecode));
					try {
						double percent = Double.parseDouble(change);
						if (percent < 0)
							tv_subrate.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
						
					// Shown as change/changeRate%, e.g. "-0.5/-1.2%".
					tv_subrate.setText(ConvertUtil.NVL(change, "") + "/" + ConvertUtil.NVL(updownItem.getChangeRate(), "") + "%");
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public int getType() {
		return type;
	}

	/**
	 * Changing the type does not redraw anything; it takes effect on the next getView.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
