/*
 * Expandable tree group for a department. It shows the department name, toggles its expanded state
 * and arrow icon when the title is tapped, and builds DepartmentChildAdapter items from the
 * department's children.
 */
package com.cyvonia.elove.adapter;

import android.view.View;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.DepartmentModel;
import com.cyvonia.elove.widget.grouplist.base.ViewHolder;
import com.cyvonia.elove.widget.grouplist.factory.ItemHelperFactory;
import com.cyvonia.elove.widget.grouplist.item.TreeItem;
import com.cyvonia.elove.widget.grouplist.item.TreeItemGroup;

import java.util.List;

public class DepartmentGroupAdapter extends TreeItemGroup<DepartmentModel> {

  @Override
  protected int initLayoutId() {
    return R.layout.item_department_title;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder) {
    holder.setText(R.id.tv_title, data.getDepartmentName());

    holder.setOnClickListener(R.id.ll_title, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //用于展开
        if (isExpand()) {
          // The arrow shows the state after the flip: collapsing sets the down arrow and expanding
          // sets the up arrow. notifyExpand runs last so it sees the new flag.
          holder.setImageResource(R.id.iv_arrow, R.drawable.icon_downarrow);
          setExpand(!isExpand());
        } else {
          holder.setImageResource(R.id.iv_arrow, R.drawable.icon_uparrow);
          setExpand(!isExpand());
        }
        notifyExpand();
      }
    });
  }
  @Override
  protected List<TreeItem> initChildsList(DepartmentModel data) {
    String companyId = data.getCompanyId();
    String companyName = data.getCompanyName() + "\n" + data.getDepartmentName();
    List<DepartmentModel.ChildrenBean> list = data.getChildren();

    // Copies company data onto each child so the leaf can build its intent. For example, company
    // A, department Sales and child East give the name A, newline, Sales, newline, East.
    // getChildren() must not return null.
    for (int i = 0; i < list.size(); i++) {
      list.get(i).setCompanyId(companyId);
      list.get(i).setCompanyName(companyName);
    }
    return ItemHelperFactory.createTreeItemList(list,
        DepartmentChildAdapter.class, DepartmentGroupAdapter.this);
  }
}
