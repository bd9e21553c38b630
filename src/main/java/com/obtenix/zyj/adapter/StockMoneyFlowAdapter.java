/*
 * Fills a ListView with money-flow rows. Each row shows the name rendered as HTML, the net amount
 * with a 元 suffix, and the average change ratio as a percentage on a coloured badge. A heading
 * label appears on the first row only, and rows are inflated once and then reused.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.StockMoneyFlow;
import com.obtenix.zyj.util.AppViewHolder;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class StockMoneyFlowAdapter extends ArrayAdapter<StockMoneyFlow> {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	List<StockMoneyFlow> objects;
	Context context;

	public StockMoneyFlowAdapter(Context context, int resource, List<StockMoneyFlow> objects) {
		super(context, resource, objects);
		this.objects = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_stock_moneyflow, null);
		}
		StockMoneyFlow item = objects.get(position);
		TextView tv_zijinlable = AppViewHolder.get(convertView, R.id.tv_zijinlable);
		TextView tv_name = AppViewHolder.get(convertView, R.id.tv_name);
		TextView tv_money = AppViewHolder.get(convertView, R.id.tv_money);
		TextView tv_rate = AppViewHolder.get(convertView, R.id.tv_rate);

		// Both branches are set because a reused row that last showed position 0 would otherwise
		// keep its label.
		if(position==0){
			tv_zijinlable.setVisibility(View.VISIBLE);
		}else{
			tv_zijinlable.setVisibility(View.GONE);
		}

		if (tv_name != null) {
			tv_name.setText(Html.fromHtml(ConvertUtil.NVL(item.getName(), "")));
		}
		if (tv_money != null) {
			tv_money.setText(NumberUtil.getMoneyString(item.getNetamount()) + "元");
		}

		// Green is set first so a reused red badge is reset. Only a ratio above zero turns it red,
		// and zero stays green.
		tv_rate.setBackgroundResource(R.drawable.common_round_green);
		if(item.getAvg_changeratio()>0.0d){
			tv_rate.setBackgroundResource(R.drawable.common_round_red);
		}

		// The ratio is scaled by 100, so 0.25 is passed as 25.0 with 2 as the second argument
		// before the percent sign is added.
		tv_rate.setText(NumberUtil.beautifulDouble(item.getAvg_changeratio()*100, 2) + "%");

		return convertView;
	}
}
