/*
 * Lists the files in an app-named folder on external storage as a three-column grid, newest first,
 * with one promotional entry for another app at index 0. loadVideos rebuilds the videos list from
 * disk, and refreshView pushes videos and selectedVideos into the adapter. A tap either plays a
 * video, handing the player the paths of all video entries, or opens the promo's market link. A
 * long press starts a contextual action mode in which taps toggle selection and the menu deletes,
 * shares or selects all. selectionMode, actionMode and selectedVideos are shared by the touch
 * callbacks and the action mode, and onDestroyActionMode resets all three.
 */
package tiktok.downloadmanager.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import core.app.util.ActivityHelper;
import adapters.PromoListAdapter;
import tiktok.downloadmanager.Adservices.data.AppStore;
import tiktok.downloadmanager.Adservices.model.AppInfo;
import tiktok.downloadmanager.Model.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SaveDownloadVideoActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * The one entry that is not a file, built in onCreate; it is kept in a field so it can be put
     * back at index 0 after reloads and left out of select-all.
     */
    DownloadItem promoItem;
    Toolbar toolbar;
    /**
     * Backs the adapter, and touch callbacks index straight into it by position, so it must match
     * what the adapter was last given.
     */
    ArrayList<DownloadItem> videos = new ArrayList<>();
    /**
     * Items chosen in action mode; resets replace it with a new list rather than clearing it.
     */
    ArrayList<DownloadItem> selectedVideos = new ArrayList<>();
    boolean selectionMode = false;
    GridLayoutManager layoutManager;
    TextView messageView;
    ActionMode actionMode;
    ConstraintLayout constraintLayout;
    private ProgressBar progressBar;
    private PromoListAdapter adapter;


    /**
     * Replaces videos with a fresh list of the folder's entries, each given type 0, so promoItem
     * is dropped and callers must add it back. If listFiles returns null, for example because the
     * folder does not exist, videos is left as it was.
     */
    private void loadVideos() {
        String folderPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
        File folder = new File(folderPath);
        File[] videoFiles = folder.listFiles();

        if (videoFiles != null) {

            // Newest files first
            Arrays.sort(videoFiles, new Comparator() {
                // Sorts by descending lastModified; for files stamped 200 and 100, compare returns
                // -1 for the first, so it comes first.
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

            });

            videos = new ArrayList<>();
            for (int i = 0; i < videoFiles.length; i++) {
                // The check matches ".temp" anywhere in the path, so a name such as clip.temp.mp4
                // is skipped as well.
                if (!videoFiles[i].getAbsolutePath().contains(".temp")) {
                            DownloadItem item = new DownloadItem();
                            item.setPath(videoFiles[i].getAbsolutePath());
                            item.setType(0);
                            videos.add(item);
                    Log.e("videoPath", videoFiles[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found; that exception is
     * the only way this returns false.
     */
    private boolean isPackageInstalled(String packageName) {
        try {

            getPackageManager().getPackageInfo(packageName, 0);

            return true;

        }


        catch (PackageManager.NameNotFoundException e)  {

            return false;

        }
    }

    /**
     * Drives the contextual menu that onItemLongClick starts on the toolbar; its menu items act on
     * selectedVideos.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            return true;
        }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Checkboxes are shown each time the mode is prepared; returning false reports
                // that the menu itself was not changed.
                adapter.setShowCheckboxes(true);

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {


            switch (item.getItemId()) {
                case R.id.delete:

                    AlertDialog.Builder builder = new AlertDialog.Builder(SaveDownloadVideoActivity.this);

                        // With nothing selected, no dialog is built and only a toast is shown.
                        if (selectedVideos.size() > 0) {

                        // The wording switches to plural only when more than one item is selected.
                        builder.setMessage(selectedVideos.size() > 1 ? "Are you sure you want to delete selected items?" : "Are you sure you want to delete selected item?");
                        builder.setCancelable(false);

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (selectedVideos != null && selectedVideos.size() > 0) {


                                    // Each selected file that exists is deleted and then
                                    // rescanned; when the scanner hands back a content uri, that
                                    // media row is deleted as well.
                                    for (int i = 0; i < selectedVideos.size(); i++) {
                                        File file = new File(selectedVideos.get(i).getPath());
                                        if (file.exists()) {
                                            file.delete();
                                            try {
                                                MediaScannerConnection.scanFile(SaveDownloadVideoActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        if (uri != null) {
                                                            getContentResolver().delete(uri, null, null);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    // The list is rebuilt from disk after the deletions, which
                                    // also drops promoItem; that is why promoItem is put back
                                    // below.
                                    loadVideos();
                                    selectedVideos = new ArrayList<>();
                                    Toast.makeText(SaveDownloadVideoActivity.this, " Video Deleted", Toast.LENGTH_SHORT).show();

                                    if (videos != null && videos.size() > 0) {

                                        // Keeps promoItem at the front, since the reload only
                                        // knows about files on disk.
                                        if (promoItem != null && !videos.contains(promoItem)) {
                                            videos.add(0, promoItem);
                                        }

                                        refreshView();
                                    } else {
                                        // When no files remain, the empty message replaces the
                                        // grid and refreshView is not called.
                                        messageView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                                dialog.dismiss();
                                if (actionMode != null) {
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and refreshes the grid.
                                    actionMode.finish();
                                }
                            }
                        });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(SaveDownloadVideoActivity.this, "Select Video First", Toast.LENGTH_SHORT).show();
            }



                    return true;


                case R.id.done:

                    // Works as a select-all toggle. If every item is already selected, the
                    // selection is cleared; otherwise all items are selected. promoItem is
                    // taken out first so it is neither counted nor selected, then put back at
                    // index 0.
                    if (promoItem != null && videos.contains(promoItem)) {
                        videos.remove(promoItem);
                        // Only sizes are compared: with 5 videos and 5 selected, the selection is
                        // cleared; with 3 of 5 selected, all 5 become selected.
                        selectedVideos = selectedVideos.size() == videos.size() ? new ArrayList<DownloadItem>() : new ArrayList<>(videos);
                        if (promoItem != null && !videos.contains(promoItem)) {
                            videos.add(0, promoItem);
                        }
                    } else {
                        // With promoItem not in the list, the count compared against includes
                        // every entry.
                        selectedVideos = selectedVideos.size() == videos.size() ? new ArrayList<DownloadItem>() : new ArrayList<>(videos);
                    }
                    refreshView();
                    return true;

                case R.id.shareicon:

                    // An empty selection does nothing, yet the click is still reported as handled.
                    if (selectedVideos != null && selectedVideos.size() > 0) {
                        ArrayList<Uri> stream = new ArrayList<Uri>();

                            for (int i = 0; i < selectedVideos.size(); i++) {
                                File file = new File(selectedVideos.get(i).getPath());
                                if (file.exists()) {
                                    // Only files that still exist are attached, as file uris; the
                                    // share then goes out as one multi-item send with a fixed
                                    // video mime type and an added text line.
                                    stream.add(Uri.fromFile(file));
                                    Log.e("SaveDownloadVideo", "onActionItemClicked: " + file.getAbsolutePath());
                                }

                            }

                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("video/mp4");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, stream);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"Want to download IGTV videos like this? \n\n"+" Download this app : \n"+ Uri.parse("\nhttp://downloads.example/get"));
                        startActivity(Intent.createChooser(shareIntent, "send"));
                    }


                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs when the mode ends, whether finished in code or dismissed by the user, so the
            // next long press starts with an empty selection.
            adapter.setShowCheckboxes(false);
            actionMode = null;
            selectionMode = false;
            selectedVideos = new ArrayList<>();
            refreshView();
        }
    };

    /**
     * Opens promoItem's url, not its file path. If no app can handle the view intent, nothing
     * happens.
     */
    private void openPromo() {
        if (promoItem != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(promoItem.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Only acts while an action mode exists. It adds or removes the item at position, with
     * membership decided by DownloadItem equality, then titles the mode with the count, for
     * example "2" after two picks and blank at zero.
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            if (selectedVideos.contains(videos.get(position))) {
                selectedVideos.remove(videos.get(position));
            } else {
                selectedVideos.add(videos.get(position));
            }
            actionMode.setTitle(selectedVideos.size() > 0 ? "" + selectedVideos.size() : "");
            refreshView();
        }
    }

    public void refreshView() {
        if (actionMode != null) {
            actionMode.setTitle(selectedVideos.size() > 0 ? "" + selectedVideos.size() : "");
        }
        // The adapter gets both lists so it can mark which items are checked.
        adapter.setItems(videos, selectedVideos);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_download_video);

        recyclerView = findViewById(R.id.recylerDownload);
        messageView = findViewById(R.id.txtmsg);
        constraintLayout = findViewById(R.id.constraint);
        progressBar = findViewById(R.id.progressLoader);
        messageView.setVisibility(View.GONE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("Saved");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        new ActivityHelper(this);

        // The list is loaded before the promo is inserted, so the promo is added only when at
        // least one file exists.
        loadVideos();
        // the first of the maker's other apps is promoted at the top of the list
        for (AppInfo app : AppStore.apps) {
            // Only the first app whose package differs from this app's own becomes the promo; once
            // promoItem is set, later iterations add nothing.
            if (promoItem == null && videos.size() > 0 && !app.getPkgName().equals(getPackageName())) {
                promoItem = new DownloadItem(app.getAppIcon(), app.getAppName(), app.getShortDesc(), "market://details?id=" + app.getPkgName());
                videos.add(0, promoItem);
            }
        }

        // Three columns, matching the span sizes below, where a full-width item takes 3.
        layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // With no entries no adapter is set, and only the empty message is shown.
        if (videos != null && videos.size() > 0) {
            adapter = new PromoListAdapter(SaveDownloadVideoActivity.this, videos);
            recyclerView.setAdapter(adapter);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one column, view type 1 spans the whole row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(SaveDownloadVideoActivity.this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only type 0 items can be selected or played. Any other type, in either mode,
                // falls through to openPromo.
                if (selectionMode) {
                    // In selection mode, a type 0 tap toggles selection and returns; any other
                    // type reaches openPromo.
                    if (videos.get(position).getType() == 0) {
                        toggleSelection(position);
                        return;
                    }
                } else if (videos.get(position).getType() == 0) {

                    // The player receives only type 0 paths, so the tapped index is recomputed:
                    // with the promo at 0 and videos a and b at 1 and 2, tapping position 2 sends
                    // item 1, b's index in [a, b].
                    Intent intent = new Intent(SaveDownloadVideoActivity.this, playvideos.class);
                    ArrayList<String> videoList = new ArrayList<>();
                    for (DownloadItem video : videos) {
                        if (video.getType() == 0) {
                            videoList.add(video.getPath());
                        }
                    }
                    // The raw position is sent only when videoList is empty.
                    intent.putExtra("item", videoList.size() > 0 ? videoList.indexOf(videos.get(position).getPath()) : position);
                    intent.putExtra("videoPath", videoList);
                    startActivity(intent);
                    return;
                }
                openPromo();

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long presses act only on type 0 items; the first one clears the selection, turns
                // on selectionMode and starts the action mode, and later ones only toggle.
                if (videos.get(position).getType() == 0) {
                    if (!selectionMode) {
                        selectedVideos = new ArrayList<>();
                        selectionMode = true;
                        if (actionMode == null) {
                            // Starting the mode on the toolbar calls onCreateActionMode and then
                            // onPrepareActionMode, which shows the checkboxes.
                            actionMode = SaveDownloadVideoActivity.this.toolbar.startActionMode(actionModeCallback);
                        }
                    }
                    toggleSelection(position);
                }
            }
        }));


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home press finishes the activity but still passes the item on to super below.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // This menu item launches another app by package name if it is installed, otherwise it
        // shows a centred toast.
        if (item.getItemId() == R.id.musicicon) {
            String companionPackage = "com.next.innovation.takatak";

            boolean isAppInstalled = isPackageInstalled(companionPackage);

            if(isAppInstalled)
            {
                startActivity(getPackageManager().getLaunchIntentForPackage(companionPackage));
            }
            else
            {
                Toast toast= Toast.makeText(this,"App not installed",Toast.LENGTH_SHORT);
                toast. setGravity(Gravity.CENTER, 0, 0);
                toast. show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



}
