package com.galrira.tree.entity;

import java.util.ArrayList;

/**
 * Top level of the report tree (a month): its label, label colour and the papers under it.
 */
public class ParentEntity {

    /**
     * 0 means no colour was set, and ParentAdapter then keeps the label colour from the layout.
     */
    private int groupColor;

    private String groupName;

    /**
     * A null list gives the month no child row in ParentAdapter.
     */
    private ArrayList<ChildEntity> childs;

    public int getGroupColor() {
        return groupColor;
    }

    public void setGroupColor(int groupColor) {
        this.groupColor = groupColor;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<ChildEntity> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<ChildEntity> childs) {
        this.childs = childs;
    }
}
