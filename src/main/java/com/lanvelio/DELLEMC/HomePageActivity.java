/*
 * Browses the user's document trees as a stack of folders and sends folder, story and document
 * actions to the server, refreshing the list from the replies. folderIds and folderTitles are
 * pushed, popped and cleared together. When they are empty, the screen is the top-level list of
 * trees: a tap picks a tree, long press and search do nothing, and every menu item except My
 * Account only shows a hint. List, search, save, rename, delete and paste requests go through
 * call, which runs a TestHttp with this activity as delegate. Replies arrive in getListdata or in
 * the change callbacks, and each change callback shows the server's message and reloads the open
 * folder. Wiki and new-story requests use their own tasks and screen the reply with
 * isSessionOutOrOffline first.
 */
package com.lanvelio.DELLEMC;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelio.DELLEMC.Login.CallBackDelegateMethods;
import com.lanvelio.DELLEMC.Login.LoginActivity;
import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.My_Account.MyAccountActivity;
import com.lanvelio.DELLEMC.PluginService.PluginServerSession;
import com.lanvelio.DELLEMC.PluginService.pluginDelegateInterface;
import com.lanvelio.DELLEMC.homeScreen.BizvizServerConnection;
import com.lanvelio.DELLEMC.homeScreen.GetListViewServiceCallBack;
import com.lanvelio.DELLEMC.homeScreen.RequestHeaderForAllHomeScreenServices;
import com.lanvelio.DELLEMC.homeScreen.TestHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The hub after sign-in: the user's document trees, then the nodes of the open folder, with the
 * folder, story and document actions. Every call goes through TestHttp.
 */
public class HomePageActivity extends AppCompatActivity implements GetListViewServiceCallBack {
    /**
     * The top of the stack is the open folder and the bottom is the chosen tree's id. The two
     * deques always have the same size.
     */
    private final ArrayDeque<Integer> folderIds = new ArrayDeque<>();
    private final ArrayDeque<String> folderTitles = new ArrayDeque<>();
    /**
     * Row i of the adapter is built from nodes.get(i), because getListdata fills both from the
     * same list in the same order.
     */
    private ArrayList<DocumentNodeProperties> nodes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleView;
    /**
     * A one-item clipboard set by the Copy, Cut and Move actions and read by paste. A copied node
     * stays for further pastes; cut and moved nodes are cleared after one paste.
     */
    private DocumentNodeProperties clipNode;
    private String clipAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        titleView = findViewById(R.id.homeTitle);
        ListView listView = findViewById(R.id.homeListView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.homeEmptyText));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard is needed because at tree level nodes is empty while the rows are tree
                // titles, so nodes.get would fail. Returning true consumes the long press so the
                // item click does not fire as well.
                if (!folderIds.isEmpty()) showActions(nodes.get(position));
                return true;
            }
        });
        findViewById(R.id.homeBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final EditText searchText = findViewById(R.id.homeSearchText);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only on the keyboard's search action and only inside a tree, where
                // searchDocType holds the tree id. Returning false leaves other editor actions to
                // their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || folderIds.isEmpty()) return false;
                call(RequestHeaderForAllHomeScreenServices.bodyForSearchListService(searchText.getText().toString(),
                        SharedClass.searchDocType), "searchList", URLUtil.searchListSession);
                return true;
            }
        });
        Toolbar toolbar = findViewById(R.id.homeToolbar);
        String[] menu = {"New Folder", "New Story", "Paste", "Favourites", "My Account"};
        for (int i = 0; i < menu.length; i++) {
            // Ids run from 1 and order from 0, but onMenuItem matches on the title text, so
            // renaming an entry here also means changing onMenuItem.
            toolbar.getMenu().add(0, i + 1, i, menu[i]);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onMenuItem(item);
            }
        });
        showTrees();
    }

    private boolean onMenuItem(MenuItem item) {
        String name = item.getTitle().toString();
        if (name.equals("My Account")) {
            startActivity(new Intent(this, MyAccountActivity.class));
        } else if (folderIds.isEmpty()) {
            Toast.makeText(this, "Open a document tree first", Toast.LENGTH_SHORT).show();
        } else if (name.equals("New Folder")) {
            askText(name, "", new CallBackDelegateMethods() {
                @Override
                public void processFinish(String text) {
                    // folderIds.peek() is read when OK is tapped, so the folder is created in
                    // whatever folder is open at that moment.
                    call(RequestHeaderForAllHomeScreenServices.bodyForSaveFolderAction(text, folderIds.peek()),
                            "saveFolderSession", URLUtil.saveFolderSession);
                }
            });
        } else if (name.equals("New Story")) {
            askText(name, "", new CallBackDelegateMethods() {
                @Override
                public void processFinish(String text) {
                    newStory(text);
                }
            });
        } else if (name.equals("Paste")) {
            paste();
        } else {
            // This is the Favourites branch. The title changes but the folder stack is kept, so
            // Back and the reload after any change return to folder listings.
            titleView.setText(name);
            call(RequestHeaderForAllHomeScreenServices.bodyForFavDocSession(SharedClass.searchDocType), "getList", URLUtil.favouriteListSession);
        }
        return true;
    }

    /**
     * Resets to tree level. The adapter holds tree titles and nodes stays empty, and open and the
     * long-press guard rely on that.
     */
    private void showTrees() {
        folderIds.clear();
        folderTitles.clear();
        nodes.clear();
        titleView.setText("Documents");
        adapter.clear();
        // When there are no titles, the list stays empty and homeEmptyText shows instead.
        if (UserInfoDaataModel.getDocTitle() != null) adapter.addAll(UserInfoDaataModel.getDocTitle());
    }

    private void open(int position) {
        if (folderIds.isEmpty()) {
            // position indexes both getDocumentTreeIDs and getDocTitle, so those arrays must share
            // order and length. The tree id stays in searchDocType for later searches and
            // favourites.
            SharedClass.searchDocType = UserInfoDaataModel.getDocumentTreeIDs()[position];
            openFolder(SharedClass.searchDocType, UserInfoDaataModel.getDocTitle()[position]);
            return;
        }
        DocumentNodeProperties node = nodes.get(position);
        // The same precedence that getListdata uses for labels applies: type "folder" first, then
        // dashboard type 12 as a story, and anything else opens as a wiki document.
        if ("folder".equals(node.getNodeType())) {
            openFolder(node.getNodeId(), node.getNodeTitle());
        } else if (node.getNodeDashboardType() == 12) {
            // StoryViewActivity gets the story id only through SharedClass, so it must be set
            // before the start.
            SharedClass.storyId = node.getNodeId();
            startActivity(new Intent(this, StoryViewActivity.class));
        } else {
            openWiki(node);
        }
    }

    private void openFolder(int id, String title) {
        // Pushed before reload, because reload reads the top of both stacks.
        folderIds.push(id);
        folderTitles.push(title);
        reload();
    }

    private void reload() {
        // The title changes at once, but the old rows stay until getListdata delivers the new
        // list.
        titleView.setText(folderTitles.peek());
        call(RequestHeaderForAllHomeScreenServices.bodyForGetListView(folderIds.peek()), "getList", URLUtil.getListSession);
    }

    @Override
    public void onBackPressed() {
        // For a stack of tree, A and B, Back pops B and lists A. With only the tree left it
        // returns to the tree list, and with an empty stack the default Back runs.
        if (folderIds.size() > 1) {
            folderIds.pop();
            folderTitles.pop();
            reload();
        } else if (folderIds.size() == 1) {
            showTrees();
        } else {
            super.onBackPressed();
        }
    }

    private void call(String body, String session, String path) {
        // A fresh TestHttp is made for each request, and body, session name and path are passed in
        // that order.
        TestHttp http = new TestHttp(this);
        http.asynInterFacedelegate = this;
        http.execute(body, session, path);
    }

    private void openWiki(final DocumentNodeProperties node) {
        // The node id is set in SharedClass before the task runs, since execute is given only the
        // service name.
        SharedClass.selectWikiNodeID = node.getNodeId();
        new BizvizServerConnection(new CallBackDelegateMethods() {
            @Override
            public void processFinish(String output) {
                if (isSessionOutOrOffline(output)) return;
                try {
                    // Expects {"wiki":{"content":...}} and shows the content in a dialog titled
                    // with the node. A missing key gives the "could not be opened" toast.
                    String text = new JSONObject(output).getJSONObject("wiki").getString("content");
                    new AlertDialog.Builder(HomePageActivity.this).setTitle(node.getNodeTitle()).setMessage(text).setPositiveButton("ok", null).show();
                } catch (JSONException e) {
                    Toast.makeText(HomePageActivity.this, "Document could not be opened", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute("getWikiByDocID");
    }

    private void newStory(final String name) {
        // Two steps: the plugin "saveStory" call first, then, on a usable reply, the save request
        // with dashboard type 12. folderIds.peek() is read when the first reply arrives, so the
        // story lands in the folder open at that moment.
        new PluginServerSession(new pluginDelegateInterface() {
            @Override
            public void storyViewCallBack(String output) {
                if (!isSessionOutOrOffline(output)) {
                    call(RequestHeaderForAllHomeScreenServices.saveStoryServiceData(folderIds.peek(), 12, name),
                            "saveNewStorySession", URLUtil.saveNewStorySession);
                }
            }
        }).execute("saveStory", RequestHeaderForAllHomeScreenServices.firstbodyForNewStoryPluginService(name));
    }

    /** The "Session Out" and no-answer replies of the plugin and wiki services, as TestHttp has them. */
    private boolean isSessionOutOrOffline(String output) {
        // null leads to the no-connection toast and "Session Out" to the login screen. Both return
        // true so the caller stops.
        if (output == null) {
            isMobileConnectedToInternet();
            return true;
        }
        if (output.equals("Session Out")) {
            logoutServiceCallBack("Session out");
            return true;
        }
        return false;
    }

    private void showActions(final DocumentNodeProperties node) {
        // Folders get "Cut" and other nodes "Move". The label becomes clipAction, and paste picks
        // its service by that label.
        final String move = "folder".equals(node.getNodeType()) ? "Cut" : "Move";
        final String[] actions = {"Rename", "Delete", "Copy", move};
        new AlertDialog.Builder(this).setTitle(node.getNodeTitle()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes actions: 0 is Rename, 1 is Delete, and 2 and 3 store the node and
                // its label for a later paste.
                if (which == 0) {
                    askText("Rename", node.getNodeTitle(), new CallBackDelegateMethods() {
                        @Override
                        public void processFinish(String text) {
                            call(RequestHeaderForAllHomeScreenServices.renameBodyData(node.getNodeId(), text),
                                    "commonNodeSession", URLUtil.renameSession);
                        }
                    });
                } else if (which == 1) {
                    new AlertDialog.Builder(HomePageActivity.this).setTitle("Delete " + node.getNodeTitle() + "?")
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int w) {
                                    call(RequestHeaderForAllHomeScreenServices.deleteStoryBodyData(node.getNodeId()),
                                            "commonNodeSession", URLUtil.deleteSession);
                                }
                            })
                            .setNegativeButton("cancel", null).show();
                } else {
                    clipNode = node;
                    clipAction = actions[which];
                    Toast.makeText(HomePageActivity.this, "Open the target folder and choose Paste", Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    private void paste() {
        if (clipNode == null) {
            Toast.makeText(this, "Nothing to paste", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target is the open folder. Paste is only reachable with a non-empty stack (see
        // onMenuItem), so peek is not null when it is unboxed.
        int target = folderIds.peek();
        if (clipAction.equals("Copy")) {
            call(RequestHeaderForAllHomeScreenServices.copyPasteBodyData(clipNode.getNodeId(), target, clipNode.getNodeTitle()),
                    "moveToSession", URLUtil.copyPasteSession);
        } else if (clipAction.equals("Cut")) {
            call(RequestHeaderForAllHomeScreenServices.cutPasteFolderBodyData(clipNode.getNodeId(), target, clipNode.getNodeTitle()),
                    "moveToSession", URLUtil.cutPasteSession);
        } else {
            // This is the Move branch; its argument order is target first, then node id, dashboard
            // type and type, unlike the two calls above.
            call(RequestHeaderForAllHomeScreenServices.bodyForMoveToServiceSession(target, clipNode.getNodeId(),
                    clipNode.getNodeDashboardType(), clipNode.getNodeType()), "moveToSession", URLUtil.moveToSession);
        }
        // Cleared as soon as the request is started, whatever the server replies. A Copy stays so
        // the same node can be pasted again.
        if (!clipAction.equals("Copy")) clipNode = null;
    }

    private void askText(String title, String initial, final CallBackDelegateMethods then) {
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setText(initial);
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, and blank input closes the dialog without calling
                        // back.
                        String text = input.getText().toString().trim();
                        if (!text.isEmpty()) then.processFinish(text);
                    }
                })
                .setNegativeButton("cancel", null).show();
    }

    /** Shows the server's message for a change, then lists the open folder again. */
    private void showOutcome(String result) {
        try {
            // Expects {"trees":{"message":...}}; any other reply gives the generic toast. The open
            // folder is listed again either way.
            Toast.makeText(this, new JSONObject(result).getJSONObject("trees").getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, "The server did not accept the change", Toast.LENGTH_SHORT).show();
        }
        reload();
    }

    @Override
    public void getListdata(ArrayList<DocumentNodeProperties> list) {
        // Replacing nodes keeps row positions matched to nodes for open and the long press.
        nodes = list;
        adapter.clear();
        for (DocumentNodeProperties node : list) {
            // For example, a node titled "Reports" with type "folder" shows as "Reports - Folder",
            // and a non-folder with dashboard type 12 shows as "... - Story".
            String kind = "folder".equals(node.getNodeType()) ? "Folder" : node.getNodeDashboardType() == 12 ? "Story" : "Document";
            adapter.add(node.getNodeTitle() + " - " + kind);
        }
    }

    /**
     * This callback and the three below it all end in showOutcome.
     */
    @Override
    public void saveFolderResponseParsercallBack(String s) {
        showOutcome(s);
    }

    @Override
    public void saveStoryResponseParser(String s) {
        showOutcome(s);
    }

    @Override
    public void callBackAfterRenameDelete(String s) {
        showOutcome(s);
    }

    @Override
    public void callBackMoveToList(String s) {
        showOutcome(s);
    }

    @Override
    public void logoutServiceCallBack(String s) {
        Toast.makeText(this, "Session got expired, Please login again", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task makes login the only screen left after the session expires.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void isMobileConnectedToInternet() {
        // The application context is used so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();
    }
}
