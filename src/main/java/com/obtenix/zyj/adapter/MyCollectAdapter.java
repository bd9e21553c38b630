/*
 * Shows collected items in rows from mycollectlist with a title, a publish time and a checkbox,
 * and reports tick changes to the DeleteInterface given to setListener. isMG shows or hides the
 * checkboxes, and isMGs forces every bound row to ticked. The id list keeps the ids the user has
 * ticked, so a recycled row shows its tick again. Row taps go to the OnItemClickListener given to
 * setOnItemClickListener, along with the row's position.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.CollectBean;
import com.obtenix.zyj.myinterface.DeleteInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public Context context;
	public List<CollectBean> list;
	/**
	 * Ids the user has ticked. A tap adds or removes the row's id, and getView reads the list to
	 * restore the tick when the row is bound again.
	 */
	public List<String> id= new ArrayList<String>();
	public boolean isMG;
	public boolean isMGs;
	public DeleteInterface listenes;
	public boolean isMGD = true;
	public boolean flag = false;
	
	 public DeleteInterface getListener() {
		return listenes;
	}

	public void setListener(DeleteInterface listenes) {
		this.listenes= listenes;
	}
	

	public MyCollectAdapter(Context context, List<CollectBean> list) {
		super();
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mycollectlist, null);
			holder = new ViewHolder();
			holder.collecttitle = (TextView) convertView.findViewById(R.id.collecttitle);
			holder.titme = (TextView) convertView.findViewById(R.id.titme);
			holder.rela =(RelativeLayout) convertView.findViewById(R.id.rela);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectBean bean = list.get(position);
		// isMG only sets visibility: ticking and reporting below run whether or not the box is
		// shown.
		if (isMG) {
			Log.d("tag", "onEvents: "+isMG);
			holder.check.setVisibility(View.VISIBLE);
		}else {
			holder.check.setVisibility(View.GONE);
		}
		// With isMGs every bound row is ticked and reported, and leaves id, so clearing isMGs
		// unticks it again. Otherwise a row bound again keeps the user's tick (its id is in id; the
		// tap reported it), and an unticked row is reported. setListener must be called before the
		// list is shown, or this throws NullPointerException.
		if(isMGs){
			id.remove(bean.getId());
			holder.check.setChecked(true);
			listenes.delete(bean, holder.check.isChecked());
		} else {
			holder.check.setChecked(id.contains(bean.getId()));
			if (!holder.check.isChecked()) listenes.delete(bean, holder.check.isChecked());
		}
	
		
		// A new listener is set on every bind, so a recycled row's box acts on the bean at its
		// current position rather than on the one it showed before.
		holder.check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CheckBox toggles itself before calling onClick, so isChecked already holds the
				// new state here.
				if (holder.check.isChecked()) {
					id.add(bean.getId());
				} else {
					id.remove(bean.getId());
				}
				listenes.delete(bean, holder.check.isChecked());
				
			}
		});
		
			
		if (bean != null) {
			// With a null publish time, titme is left as it was, so a recycled row keeps the time
			// of the record it showed earlier.
			if(bean.getPublishTime()!=null){
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// The publish time is parsed as epoch milliseconds and shown to the minute in the
				// device's default time zone. Text that is not numeric throws
				// NumberFormatException.
				String time = simpleDateFormat.format(new Date(Long.parseLong(bean.getPublishTime())));
				holder.titme.setText(time);
			}
			holder.collecttitle.setText(""+bean.getTitle());
			
			holder.rela.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Row taps are ignored until setOnItemClickListener has been called.
                    if (listener != null){
                        listener.onItemClick(holder.rela,position);
                    }
                }
            });
		}
		Log.d("getView", "getView: "+list);
		return convertView;
		
	}

	static class ViewHolder {
		TextView collecttitle, titme;
		RelativeLayout rela;
		CheckBox check;
	}
	private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
       this.listener = listener;
    }

    /**
     * Receives the tapped row's RelativeLayout and that row's adapter position.
     */
    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }

}
