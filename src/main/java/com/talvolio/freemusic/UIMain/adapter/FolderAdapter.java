/*
 * Lists song folders in a RecyclerView and adds one trailing placeholder row after them. Normal
 * rows show the name, the song count and a hidden tag. A tap opens a folder through
 * OfflineFolderPresenter unless it is hidden. The menu button offers hide or unhide through
 * HideFolderDao, plus play, play next, queue and playlist actions that fetch the folder's songs
 * from LocalMusicProvider. getItemCount and getItemViewType together decide which position is the
 * placeholder, and each holder keeps the type it was created with so binding knows which views
 * exist.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.OfflineFolderPresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.HideFolderDao;
import com.talvolio.freemusic.data.model.Song;
import com.talvolio.freemusic.data.model.offline.Folder;
import com.talvolio.freemusic.data.model.offline.OfflineSong;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.provider.AudioManager;
import com.talvolio.freemusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private Context context;
    private List<Folder> folderList;
    private OfflineFolderPresenter folderPresenter;
    /**
     * TYPE_END is used only for the last position, which inflates item_folder_temp and binds no
     * folder.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_END = 1;

    public FolderAdapter(List<Folder> folderList, Context context, OfflineFolderPresenter folderPresenter) {
        this.folderList = folderList;
        this.context = context;
        this.folderPresenter = folderPresenter;
    }

    @NonNull
    @Override
    public FolderAdapter.FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view;
        if (viewType == TYPE_NORMAL)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder, parent, false);
        else view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folder_temp, parent, false);
        // The type is stored in the holder because a TYPE_END holder has only its card view looked
        // up.
        return new FolderAdapter.FolderViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, final int position) {
        // Placeholder rows skip all folder data. Only normal rows read folderList at position,
        // which stays in range because the placeholder is the single extra position.
        if (holder.type == TYPE_NORMAL) {
            final Folder folder = folderList.get(position);
            if (folder.getUrl().equals(AppPreferents.EXTERNAL_STORAGE_PATH)) {
                holder.folderNameTextView.setText("Sdcard");
            } else
                holder.folderNameTextView.setText(folder.getName());
            // Concatenating with an empty string turns the count into text; passing the int alone
            // to setText would be taken as a string resource id.
            holder.songNumberTextView.setText(folder.getSongNumber() + "");
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            if (folder.isHidden()) {
                holder.songScanTextView.setVisibility(View.VISIBLE);
                holder.songScanTextView.setText("hidden");
            } else {
                holder.songScanTextView.setVisibility(View.GONE);
            }


            holder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on hidden folders do nothing; a hidden folder can only be unhidden from
                    // its menu.
                    if (!folder.isHidden())
                        folderPresenter.onFolderClick(folder);
                }
            });
            holder.menubutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOptionMenu(v, position, folder);
                }
            });

            // Rows alternate colors: odd positions such as 1 and 3 use the odd background.
            if (position % 2 == 1) {
                holder.folderLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.folderLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
            holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        } else {
            // The placeholder only takes the list background color.
            holder.folderLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));
        }
    }

    /**
     * Hidden folders get the hidden menu. The listener acts on the Folder object directly, so
     * position is not used inside it.
     */
    public void openOptionMenu(View v, final int position, final Folder folder) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        if (folder.isHidden())
            popupMenu.getMenuInflater().inflate(R.menu.folder_menu_hidden, popupMenu.getMenu());
        else
            popupMenu.getMenuInflater().inflate(R.menu.folder_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_show_track:
                        // Unhiding deletes the record by the folder URL as it is. On success the
                        // Folder is updated in place and all rows rebind.
                        if (HideFolderDao.getInstance(context).deleteByPath(folder.getUrl())) {
                            Toast.makeText(context, "Song in folder: " + folder.getName() + " was add to scan \n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            folder.setHidden(false);
                            notifyDataSetChanged();
                        } else
                            Toast.makeText(context, "Sorry, we got some error", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.menu_playnext:
                        Toast.makeText(context, "Playnext folder: " + folder.getName(), Toast.LENGTH_LONG).show();
                        // addAll into a List<Song> compiles because OfflineSong is a subtype of
                        // Song; the copy gives AudioManager the list type it takes.
                        ArrayList<OfflineSong> this_songs =
                                LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl());
                        List<Song> songs = new ArrayList<>();
                        songs.addAll(this_songs);
                        AudioManager.getInstance().addPlayNext(songs);
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Song in folder: " + folder.getName() + " added to queue", Toast.LENGTH_LONG).show();
                        songs = new ArrayList<>();
                        songs.addAll(LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl()));
                        AudioManager.getInstance().addToQueue(songs);
                        break;
                    case R.id.menu_play:
                        this_songs =
                                LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl());
                        songs = new ArrayList<>();
                        songs.addAll(this_songs);
                        // An empty folder starts nothing. Otherwise playback starts at the
                        // folder's first song, with the whole folder as the play list.
                        if (songs.size() > 0) {
                            Toast.makeText(context, "Playing folder: " + folder.getName(), Toast.LENGTH_LONG).show();
                            MusicPlayerRemote.playSong(songs.get(0), songs);
                        }
                        break;
                    case R.id.menu_add_playlist:
                        this_songs =
                                LocalMusicProvider.getInstance().getSongsByFolder(folder.getUrl());
                        songs = new ArrayList<>();
                        songs.addAll(this_songs);
                        folderPresenter.addToPlaylist(songs);
                        break;
                    case R.id.menu_hide_track:  // Hide folder
                        // On success the folder is marked hidden and all rows rebind; a failed
                        // create shows no message.
                        if (HideFolderDao.getInstance(context).create(folder)) {
                            Toast.makeText(context, "Song in folder: " + folder.getName() + " was hided\n Pull down refresh to see the change", Toast.LENGTH_LONG).show();
                            folder.setHidden(true);
                            notifyDataSetChanged();
                        }
                        break;
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The last position is the placeholder. With 3 folders the count is 4 and position 3 is
     * TYPE_END. With no folders the count is 0, so no placeholder appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1)
            return TYPE_END;
        return TYPE_NORMAL;
    }


    @Override
    public int getItemCount() {
        // One extra trailing item for the end placeholder when the list is not empty
        if (folderList.size() != 0)
            return folderList.size() + 1;
        return folderList.size();
    }

    /**
     * Empties the list passed to the constructor and drops the context and presenter. The adapter
     * must not be bound afterward.
     */
    public void releaseData() {
        folderList.clear();
        context = null;
        folderPresenter = null;
    }

    /**
     * Row views are looked up only for TYPE_NORMAL; for TYPE_END the text fields and the menu
     * button stay null.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        int type;
        TextView folderNameTextView, songNumberTextView, songScanTextView;
        AppCompatImageView menubutton;
        CardView folderLayout;

        public FolderViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            this.type = type;
            folderLayout = itemView.findViewById(R.id.folderCardView);
            if (type == TYPE_NORMAL) {
                folderNameTextView = itemView.findViewById(R.id.folderName);
                songNumberTextView = itemView.findViewById(R.id.songNumber);
                songScanTextView = itemView.findViewById(R.id.songFolderScan);
                menubutton = itemView.findViewById(R.id.button);
            }
        }
    }
}
