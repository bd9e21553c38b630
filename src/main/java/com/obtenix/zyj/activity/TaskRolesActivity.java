/*
 * Shows one or two role images under a titled top bar, chosen by the "id" extra. onCreate sets the
 * layout first, then ButterKnife.inject fills the view fields, and only then does iniView read the
 * "title" and "id" extras. Calling iniView before inject would hit null fields.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

public class TaskRolesActivity extends AppCompatActivity {
  @InjectView(R.id.collectTopNav)
  TopNavView collectTopNav;
  @InjectView(R.id.imagerole)
  ImageView imagerole;
  @InjectView(R.id.imageroles)
  ImageView imageroles;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_roles);
    ButterKnife.inject(this);
    iniView();
  }

  public void iniView() {
    String title = getIntent().getExtras().getString("title");
    String id = getIntent().getExtras().getString("id");
    collectTopNav.setTitle(title);
    collectTopNav.showBack();
    // An id of "0" shows only the rule image and removes the second view from layout; any other id
    // fills both views.
    if (id.equals("0")) {
      imagerole.setImageResource(R.drawable.rule);
      imageroles.setVisibility(View.GONE);
    } else {
      imagerole.setImageResource(R.drawable.zixuns);
      imageroles.setImageResource(R.drawable.zixun);
    }
  }

  @OnClick(R.id.top_title_back)
  public void onClick() {
    finish();
  }
}
