/*
 * Tree leaf item for one sub-department. It shows the department name and, when tapped, opens
 * CompanyAuthActivity with the company and department ids and a display name. The company id and
 * name are not set here; the parent group writes them onto each child model before these items are
 * created.
 */
package com.cyvonia.elove.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvonia.elove.R;
import com.cyvonia.elove.activity.CompanyAuthActivity;
import com.cyvonia.elove.entity.DepartmentModel;
import com.cyvonia.elove.widget.grouplist.base.ViewHolder;
import com.cyvonia.elove.widget.grouplist.item.TreeItem;

public class DepartmentChildAdapter extends TreeItem<DepartmentModel.ChildrenBean> {

  @Override
  protected int initLayoutId() {
    return R.layout.item_company_layout;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder) {
    holder.setText(R.id.tv_company_name, data.getDepartmentName());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startNewIntentCompanyAuth(holder.itemView.getContext());
      }
    });
  }

  private void startNewIntentCompanyAuth(Context context) {
    Intent intent = new Intent(context, CompanyAuthActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing CompanyAuthActivity on the back stack instead
    // of adding a new one.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("name", data.getCompanyName() + "\n" + data.getDepartmentName());
    intent.putExtra("companyId", data.getCompanyId());
    intent.putExtra("departmentId", data.getDepartmentID());
    context.startActivity(intent);
  }
}
