/*
 * Plain holder for one node of a document tree. Its fields are filled one by one through the
 * setters, and HomePageActivity reads the id, title, type and dashboard type to label each row and
 * to decide whether a tap opens a folder, a story or a wiki document.
 */
package com.lanvelio.DELLEMC;

/**
 * One node of a document tree as the list services return it: a folder, a story (dashboard type 12)
 * or another document.
 */
public class DocumentNodeProperties {
    /**
     * HomePageActivity treats a nodeDashboardType of 12 as a story. An int keeps 0 and a String
     * keeps null when its setter is never called.
     */
    private int nodeId, nodeDashboardType, nodeMobileView, nodeParentId;
    private String nodeTitle, nodeType, nodeTreeRel, nodeImageName, nodeParentTitle;

    public int getNodeId() { return nodeId; }
    public void setNodeId(int nodeId) { this.nodeId = nodeId; }
    public int getNodeDashboardType() { return nodeDashboardType; }
    public void setNodeDashboardType(int nodeDashboardType) { this.nodeDashboardType = nodeDashboardType; }
    public int getNodeMobileView() { return nodeMobileView; }
    public void setNodeMobileView(int nodeMobileView) { this.nodeMobileView = nodeMobileView; }
    public void setNodeParentId(int nodeParentId) { this.nodeParentId = nodeParentId; }
    public String getNodeTitle() { return nodeTitle; }
    public void setNodeTitle(String nodeTitle) { this.nodeTitle = nodeTitle; }
    public String getNodeType() { return nodeType; }
    public void setNodeType(String nodeType) { this.nodeType = nodeType; }
    public void setNodeTreeRel(String nodeTreeRel) { this.nodeTreeRel = nodeTreeRel; }
    public void setNodeImageName(String nodeImageName) { this.nodeImageName = nodeImageName; }
    public void setNodeParentTitle(String nodeParentTitle) { this.nodeParentTitle = nodeParentTitle; }
}
