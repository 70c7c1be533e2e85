/*
 * Browses the storage folder tree one level at a time, listing a folder's contents in a vertical
 * list. fileList is the list handed to the adapter; showSongsForFolder clears and refills it in
 * place, then notifies the adapter. The special path "folderDefault" is a root level holding a
 * single Sdcard entry. Below that root, tabContentIndex is 1 and the title is the folder name.
 * Back moves up one folder, and at the root it asks the activity to exit. Browsing starts from the
 * folder saved in the app preferences.
 */
package com.talvolio.freemusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.activity.MainActivity;
import com.talvolio.freemusic.UIMain.adapter.FileAdapter;
import com.talvolio.freemusic.UIMain.presenter.OfflineFilePresenter;
import com.talvolio.freemusic.UIMain.ulti.AppPreferents;
import com.talvolio.freemusic.UIMain.ulti.Constants;
import com.talvolio.freemusic.UIMain.ulti.MusicFileUtils;
import com.talvolio.freemusic.UIMain.view.IOfflineFileView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.offline.OfflineFile;
import com.jokernteam.refreshandloadmore.MaterialRefreshLayout;
import com.jokernteam.refreshandloadmore.MaterialRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class OfflineFileFragment extends TabFragment implements IOfflineFileView, Constants.MutilSelectAction {
    @BindView(R.id.filesLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.progress)
    protected ProgressWheel progressWheel;
    @BindView(R.id.fileRecycleView)
    protected RecyclerView fileRecycleView;
    @BindView(R.id.refresh)
    protected MaterialRefreshLayout materialRefreshLayout;

    private FileAdapter fileAdapter;
    private OfflineFilePresenter offlineFilePresenter;
    private Unbinder unbinder;
    private List<OfflineFile> fileList = new ArrayList<>();
    /**
     * The folder now shown; it is null until the first showSongsForFolder call, and the refresh
     * listener reloads this path.
     */
    private String path;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_file, container, false);
        unbinder = ButterKnife.bind(this, root);
        initialTheme();
        return root;
    }

    private void initialTheme() {
        fileRecycleView.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();
        // Must follow initialConfiguration, because showSongsForFolder fills the adapter and calls
        // the refresh layout set up there.
        showSongsForFolder(AppPreferents.getInstance(getContext()).getFolderBrowseStart());


    }

    private void initialListener() {
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                offlineFilePresenter.refreshData(path);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
    }

    private void initialConfiguration(){
        offlineFilePresenter = new OfflineFilePresenter(this, getContext());
        fileAdapter = new FileAdapter(fileList, getContext(), offlineFilePresenter);
        fileRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fileRecycleView.setLayoutManager(linearLayoutManager);
        fileRecycleView.setAdapter(fileAdapter);
    }

    @Override
    public void showSongsForFolder(String path) {
        this.path = path;
        // The list is emptied before either branch refills it, so entries from the previous folder
        // never remain.
        fileList.clear();
        // "folderDefault" is the root list that only holds the sdcard entry
        if(path.equals("folderDefault")){
            fileList.add(new OfflineFile(AppPreferents.EXTERNAL_STORAGE_PATH,"Sdcard", true));
            getOfflineFragment().loadFirstState(R.string.library);
            tabContentIndex = 0;
        } else {
            fileList.addAll(MusicFileUtils.getListFileFromPath(getContext(),path));
            if(path.equals(AppPreferents.EXTERNAL_STORAGE_PATH)){
                title = "Sdcard";
            } else {
                // The title is the last path segment. For example, a path ending in "/Music/Rock"
                // gives "Rock".
                title = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
            getOfflineFragment().loadSecondState(title);
            tabContentIndex = 1;
        }
        fileAdapter.notifyDataSetChanged();
        // Stops any pull-refresh animation, since a refresh ends by reloading the folder through
        // this method.
        materialRefreshLayout.finishRefresh();

    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a folder has been shown.
        if(path == null){
            return;
        }
        if(tabContentIndex == 0){
            ((MainActivity) getActivity()).onClickExit();
        } else {
            // One level up is the part of the path before its last slash, so ".../Music/Rock" goes
            // back to ".../Music". The storage root goes back to the "folderDefault" root list
            // instead.
            String dir = path.equals(AppPreferents.EXTERNAL_STORAGE_PATH) ? "folderDefault" : path.substring(0, path.lastIndexOf("/"));
            showSongsForFolder(dir);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    /**
     * The presenter and adapter are released before the bindings are cleared; unbind is guarded
     * because it is null if onCreateView never ran.
     */
    private void releaseData() {
        offlineFilePresenter.releaseData();
        offlineFilePresenter = null;
        fileAdapter.releaseData();
        fileAdapter = null;
        if(unbinder != null){
            unbinder.unbind();
        }
    }


}
