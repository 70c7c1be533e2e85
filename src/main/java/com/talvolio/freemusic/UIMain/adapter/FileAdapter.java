/*
 * Shows a directory listing of OfflineFile entries in a RecyclerView, where each row is either a
 * folder or an audio file, and passes taps on to an OfflineFilePresenter. onBindViewHolder fills a
 * recycled holder, sets the folder status row and colors the row by whether its name matches the
 * song AudioManager reports as current. It also wires two listeners: a row tap that opens a folder
 * or plays a file with all file entries as the play list, and a menu button that opens one of the
 * popup menus below. Folder menus hide or unhide a folder through HideFolderDao and update the
 * held entry in place. The list is held by reference, so releaseData empties the caller's list
 * too.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.OfflineFilePresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.provider.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter
        extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    /**
     * Menu kinds passed to openOptionMenuForFolder to pick the menu resource: a plain folder, a
     * song folder that is scanned, and a song folder that is hidden.
     */
    public static final int FILE_NORMAL_MENU = 0;
    public static final int FILE_SCANNED_MENU = 1;
    public static final int FILE_HIDDEN_MENU = 2;
    /**
     * Shared by all instances. It is built from the first constructor's context and reset to null
     * by releaseData, so the next constructor builds it again.
     */
    private static ColorStateList colorStateFolder;
    private Context context;
    private List<OfflineFile> offlineFiles;
    private OfflineFilePresenter filePresenter;

    /**
     * The list is kept by reference, not copied, so changes made by either side show up here after
     * a notify call.
     */
    public FileAdapter(List<OfflineFile> offlineFiles, Context context, OfflineFilePresenter filePresenter) {
        this.offlineFiles = offlineFiles;
        this.context = context;
        this.filePresenter = filePresenter;
        if (colorStateFolder == null) {
            initializeColorStateLists(context);
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        // Every branch below sets text, visibility and colors explicitly because holders are
        // recycled and would otherwise keep values from an earlier row.
        final OfflineFile file = offlineFiles.get(position);
        // The external storage root is labeled Sdcard instead of with its own file name.
        if (file.getUrl().equals(AppPreferents.EXTERNAL_STORAGE_PATH)) {
            holder.fileNameTextView.setText("Sdcard");
        } else
            holder.fileNameTextView.setText(file.getFileName());
        holder.songNumberTextView.setText("");
        holder.fileLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.isFolder()) {
                    filePresenter.onFolderClick(file);
                } else {
                    // Builds the play list from every non-folder entry in list order; adding at
                    // index size() appends. For entries [dir, a.mp3, b.mp3], a tap on b.mp3 passes
                    // b.mp3 together with [a.mp3, b.mp3].
                    List fileSongList = new ArrayList<>();
                    for (int i = 0; i < offlineFiles.size(); i++)
                        if (!offlineFiles.get(i).isFolder()) {
                            fileSongList.add(fileSongList.size(), offlineFiles.get(i));
                        }
                    filePresenter.onFileClick(file, fileSongList);
                    // Rebinds all rows so the highlight below moves to the newly current song.
                    notifyDataSetChanged();
                }
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A song folder gets the hidden or scanned menu depending on its hidden flag, any
                // other folder gets the normal menu, and files get the file menu.
                if (file.isFolder()) {
                    if (file.isSongFolder()) {
                        if (file.isHidden())
                            openOptionMenuForFolder(v, position, file, FILE_HIDDEN_MENU);
                        else
                            openOptionMenuForFolder(v, position, file, FILE_SCANNED_MENU);
                    } else
                        openOptionMenuForFolder(v, position, file, FILE_NORMAL_MENU);
                } else
                    openOptionMenuForFile(v, position, file.getUrl());
            }
        });
        // The status row is shown only for song folders: a blue Song Folder label plus red hidden
        // or green scanned. Plain folders and files hide it.
        if (file.isFolder()) {
            holder.folderDetailLayout.setVisibility(View.VISIBLE);
            if (file.isSongFolder()) {
                holder.folderDesTextView.setTextColor(Color.BLUE);
                holder.folderDesTextView.setText("Song Folder");
                if (file.isHidden()) {
                    holder.folderSongScanTextView.setTextColor(Color.RED);
                    holder.folderSongScanTextView.setText("hidden");
                } else {
                    holder.folderSongScanTextView.setTextColor(Color.GREEN);
                    holder.folderSongScanTextView.setText("scanned");
                }
            } else
                holder.folderDetailLayout.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.icon_folder);
        } else {
            holder.folderDetailLayout.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.icon_track);
        }
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));

        // A row is highlighted when its file name equals the current song name. The match is by
        // name only, so equal names in different folders both highlight. Other rows alternate by
        // position parity, e.g. position 3 gets the odd color and position 4 the normal one.
        if (file == null || file.getFileName() == null ||
                AudioManager.getInstance().getCurrentSongName() == null) {
            if (position % 2 == 1) {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
        } else if (AudioManager.getInstance()
                .getCurrentSongName()
                .equals(file.getFileName())) {
            holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        } else {
            if (position % 2 == 1) {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.fileLinear.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
        }
    }

    /**
     * FILE_NORMAL_MENU and FILE_HIDDEN_MENU pick their own resources, and any other value gets the
     * scanned menu. position indexes offlineFiles so the entry can be updated after a change.
     */
    public void openOptionMenuForFolder(View v, final int position, final OfflineFile offlineFile, int menuType) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        if (menuType == FILE_NORMAL_MENU)
            popupMenu.getMenuInflater().inflate(R.menu.file_menu, popupMenu.getMenu());
        else if (menuType == FILE_HIDDEN_MENU)
            popupMenu.getMenuInflater().inflate(R.menu.file_hidden_menu, popupMenu.getMenu());
        else
            popupMenu.getMenuInflater().inflate(R.menu.file_scanned_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_show_track:
                        Log.d("devlog", offlineFile.getUrl());
                        if (offlineFile.isHidden()) {  // Show the hided song folder for scanning
                            // The hidden-folder record is deleted by the URL without its first
                            // character. On success the entry becomes a visible song folder and
                            // all rows rebind; on failure only an error toast shows.
                            if (HideFolderDao.getInstance(context).deleteByPath(offlineFile.getUrl().substring(1))) {
                                Toast.makeText(context, "Song in folder: " + offlineFile.getFileName() + " was add to song folder tab \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                                offlineFiles.get(position).setIsHidden(false);
                                offlineFiles.get(position).setSongFolder(true);
                                notifyDataSetChanged();
                            } else
                                Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.menu_hide_track:
                        Log.d("devlog", offlineFile.getUrl());
                        // Stores the whole OfflineFile through HideFolderDao. On success the entry
                        // is marked hidden and no longer a song folder, so until the list is
                        // reloaded its menu button opens the normal folder menu and its status row
                        // stays hidden.
                        if (HideFolderDao.getInstance(context).create(offlineFile)) {
                            Toast.makeText(context, "Song in folder: " + offlineFile.getFileName()
                                    + " was hided \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            offlineFiles.get(position).setIsHidden(true);
                            offlineFiles.get(position).setSongFolder(false);
                            notifyDataSetChanged();
                        } else
                            Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                // Returning true marks every item click as handled, including the fallback ones.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Both actions read the entry from offlineFiles at position, which is the position captured
     * when the row was bound.
     */
    public void openOptionMenuForFile(View v, final int position, final String filePath) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.file_song_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_play:
                        // Play uses the same list building and presenter call as a row tap, then
                        // shows a toast with the path being played.
                        List fileSongList = new ArrayList<>();
                        OfflineFile file = offlineFiles.get(position);
                        // Collect every non-folder entry in list order
                        for (int i = 0; i < offlineFiles.size(); i++)
                            if (!offlineFiles.get(i).isFolder()) {
                                fileSongList.add(fileSongList.size(), offlineFiles.get(i));
                            }
                        filePresenter.onFileClick(file, fileSongList);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Playing file: " + offlineFiles.get(position).getUrl(), Toast.LENGTH_LONG).show();
                        break;
                    case R.id.menu_add_playlist:
                        // Reads song data from the file on disk. A null result means no song could
                        // be built, and only a toast is shown.
                        OfflineSong  song = MusicFileUtils.getSongForFile(new File(offlineFiles.get(position).getUrl()), context);
                        if (song != null)
                            filePresenter.addToPlaylist(song);
                        else {
                            Toast.makeText(context, "Cant add this song to playlist", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        Toast.makeText(context, "not yet", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return offlineFiles.size();
    }

    /**
     * Wraps the thirdBackground color in a single-state ColorStateList.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateFolder = ColorStateList.valueOf(context.getResources().getColor(R.color.thirdBackground));
    }

    /**
     * Empties the shared list and drops the context and presenter references. The adapter must not
     * be bound again afterward, because binding and the listeners use both.
     */
    public void releaseData() {
        offlineFiles.clear();
        context = null;
        filePresenter = null;
        colorStateFolder = null;
    }

    /**
     * Looks up each view once per inflated item_file layout, so binding avoids repeated
     * findViewById calls.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView fileNameTextView, songNumberTextView;
        AppCompatImageView menubutton;
        CardView fileLinear;

        LinearLayout folderDetailLayout;
        TextView folderDesTextView, folderSongScanTextView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileLinear = itemView.findViewById(R.id.fileCardView);
            fileNameTextView  = itemView.findViewById(R.id.fileName);
            songNumberTextView  = itemView.findViewById(R.id.songNumber);
            menubutton = itemView.findViewById(R.id.button);
            imageView = itemView.findViewById(R.id.icon_file);
            folderDetailLayout = itemView.findViewById(R.id.songFolderDetail);
            folderDesTextView = itemView.findViewById(R.id.songFolderDes);
            folderSongScanTextView = itemView.findViewById(R.id.songFolderScan);
        }
    }
}
