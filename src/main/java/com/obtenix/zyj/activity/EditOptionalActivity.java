/*
 * Lets the user reorder and delete their saved stocks. The list is read from the local database
 * for the current user, or userId "" when nobody is logged in, on a background thread and handed
 * to the main-thread handler, which fills the adapter. Dragging rewrites every item's time so the
 * new order survives a reload. Deleting removes the checked rows from the database in the
 * background; the handler then reloads the list and asks the server to remove each deleted code. A
 * select-all toggle and a counter label follow the adapter's checked rows.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.EditOptionalAdapter;
import com.obtenix.zyj.adapter.EditOptionalAdapter.CheckChangeListener;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.obtenix.zyj.view.drag.DragSortListView;
import com.obtenix.zyj.view.drag.DragSortListView.DropListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * My Optional Edit
 * 
 * @description 我的自选编辑
 */
@SuppressLint("ResourceAsColor")
public class EditOptionalActivity extends BaseActivity {

	private TopNavView topNavView;
	private TextView checkAll, deleteNum,checkAll_text;
	private EditOptionalActivity mContext;
	@SuppressWarnings("unused")
	private AsyncHttpClient client;
	private LinearLayout linearlayot;

	/**
	 * Replaced by the list read from the database on each reload.
	 */
	private List<StockSearchItem> options = new ArrayList<StockSearchItem>();
	private EditOptionalAdapter mAdapter;
	private DragSortListView mDragSortListView;
	private ImageView delete;
	private DbUtils db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_optional);
		db = DbUtils.create(this);
		mContext = this;
		initView();
		initData();
		client = new AsyncHttpClient();
	}

	/**
	 * Database work runs off the main thread and the rows reach the UI only through handler
	 * message 0; a DbException or a null result leaves the list unchanged.
	 */
	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                    List<StockSearchItem> items;
                    if(App.getInstance().mUser!=null){
						items = db.findAll(Selector.from(StockSearchItem.class).where("userId", "=",App.getInstance().mUser.getUserId()).orderBy("time", true));
					}else{
						 items = db.findAll(Selector.from(StockSearchItem.class).where("userId", "=","").orderBy("time", true));
					}
					if (items!=null) {
						Message message=new Message();
						message.what=0;
						message.obj=items;
						handler.sendMessage(message);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so its messages run on the UI thread where the
	 * adapter can be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// initView must run before initData, as onCreate does, because mAdapter is used
				// here.
				options = (List<StockSearchItem>) msg.obj;
				mAdapter.setItems(options);
				break;
			case 2:
				// The local rows are already deleted, so this reload shows the list without them
				// while the server removals run.
				initData();
				List<StockSearchItem> delete = (List<StockSearchItem>) msg.obj;
				if (delete!=null) {
					for (StockSearchItem stockSearchItem : delete) {
						deleteStock(stockSearchItem.getCode());
					}
				}

				break;
			}
		};
	};
	private DropListener onDrop = new DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop onto the same position changes nothing and skips the database writes.
			if (from != to) {
				StockSearchItem item = mAdapter.getItem(from);
				mAdapter.remove(item);
				mAdapter.insert(item, to);
				mAdapter.updateCheck(from, to);
				mAdapter.notifyDataSetChanged();
				// Stores the new order as descending times, the order the lists read.
				int now = (int) (System.currentTimeMillis() / 1000);
				for (int i = 0; i < mAdapter.getCount(); i++) {
					mAdapter.getItem(i).setTime(now - i);
					try {
						// Every row is saved, not only the moved one, because all times shift with
						// the new value of now.
						db.save(mAdapter.getItem(i));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * 从服务器中删除数据
	 * @param code
	 */
	private void deleteStock(String code) {
		// Sends one request per code. The response is only logged and a failure is ignored, so the
		// server can keep a stock that was removed locally.
		RequestParams params = Utils.getBaseParams();
		params.put("stockCode", code);
		String url = "http://203.0.113.10:8090/zyj-api/";

		url += "/api/user/stocks/remove";
		HttpClient.getInstance().post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.json("deleteStock", new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}


	@SuppressLint("NewApi")
	public void initView() {
		topNavView = (TopNavView) findViewById(R.id.topNavView);
		topNavView.setTitle("自选股");
		topNavView.showBack().finishOnBack();
		topNavView.setRightNavText("完成").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDragSortListView = (DragSortListView) findViewById(R.id.drag_list_view);
		mDragSortListView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new EditOptionalAdapter(this, options);
		mAdapter.setChangeListener(new CheckChangeListener() {

			@Override
			public void checkChange() {
				// Keeps the count in the delete label in step with each checkbox change.
				List<StockSearchItem> deleteOptionals = mAdapter.getCheckItems();
				deleteNum.setText("删除(" + deleteOptionals.size() + ")");
			}
		});
		mDragSortListView.setAdapter(mAdapter);
		mDragSortListView.setDropListener(onDrop);
		checkAll = (TextView) findViewById(R.id.checkAll);
		delete = (ImageView) findViewById(R.id.delete);
		deleteNum = (TextView) findViewById(R.id.delete_number);
		checkAll_text=(TextView) findViewById(R.id.checkAll_text);
		linearlayot = (LinearLayout) findViewById(R.id.linearlayot);
		LinearLayout linearlayot_right = (LinearLayout) findViewById(R.id.linearlayot_right);
		linearlayot_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<StockSearchItem> deleteOptionals = mAdapter.getCheckItems();
				// Nothing happens when no row is checked.
				if (deleteOptionals!=null&&deleteOptionals.size()>0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The same list is passed on to the handler, which uses each
								// item's code for the server removal.
								db.deleteAll(deleteOptionals);
								Message msg = new Message();
								msg.what = 2;
								msg.obj = deleteOptionals;
								handler.sendMessage(msg);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			}
		});
		linearlayot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isChecked = false;
				// The view's selected state acts as the toggle: each click flips it and checks or
				// unchecks every row to match.
				if(!v.isSelected()){
					isChecked = true;
				}
				v.setSelected(isChecked);
				
				mAdapter.setChecks(isChecked);
				if (isChecked) {
					// Select-all counts every row in the adapter.
					deleteNum.setText("删除(" + mAdapter.getCount() + ")");
				} else {
					deleteNum.setText("删除(0)");
				}
			}
		});
	}

}
