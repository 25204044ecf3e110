/*
 * Keeps the game list selectedGames, loads it from shared preferences when the view is built, and
 * adds games returned by GameSelectActivity, skipping labels that are already present. The adapter
 * reports items through onGamePending and onGameSelected, which maintain pendingGames and show the
 * delete layout. The delete click then drops the pending games. Every add or delete is saved back
 * as JSON.
 */
package com.mt.bootgamepro.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mt.bootgamepro.AnimatedCircleLoadingView;
import com.mt.bootgamepro.model.AppInfo;
import com.mt.bootgamepro.view.adapter.GameListAdapter;
import com.mt.bootgamepro.view.activity.BoostgameSelectScreenActivity;
import com.mt.bootgamepro.view.activity.GameSelectActivity;
import com.mt.bootgamepro.view.listener.GameSelectionListener;
import com.mtmobile.boostgamepro.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Grid of games the user picked, persisted as JSON under the "BootgameFragment" key; pending games
 * can be removed through the delete layout.
 */
public class AddGameFragment extends Fragment implements GameSelectionListener{

    LinearLayout addLayout;
    LinearLayout deleteLayout;
    RecyclerView gameList;
    GameListAdapter gameAdapter;

    List<AppInfo> selectedGames;
    FloatingActionButton addFab;
    FloatingActionButton deleteFab;
    AppCompatButton addButton;
    SharedPreferences prefs;
    boolean loaded = false;

    private AnimatedCircleLoadingView loadingView;

    /**
     * Filled by onGamePending and drained by onGameSelected. The delete click removes every
     * selected game whose label matches an entry here.
     */
    List<AppInfo>  pendingGames;

    /**
     * Stores the given AppInfo in the arguments under "appInfo".
     */
    public static AddGameFragment newInstance(AppInfo appInfo) {
        AddGameFragment fragment = new AddGameFragment();
        Bundle args = new Bundle();
        args.putSerializable("appInfo", appInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_game, container, false);
        gameList = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        addLayout = (LinearLayout) rootView.findViewById(R.id.lntFloat);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.lntFloat2);
        addButton = (AppCompatButton) rootView.findViewById(R.id.boots);
        addFab = (FloatingActionButton) rootView.findViewById(R.id.ic_float);
        deleteFab = (FloatingActionButton) rootView.findViewById(R.id.ic_float2);
        selectedGames = new ArrayList<>();
        pendingGames = new ArrayList<>();
        // The adapter is built lazily, either below from saved games or on the first activity
        // result, so it stays null when there is nothing to show.
        gameAdapter = null;
        loadingView = (AnimatedCircleLoadingView) rootView.findViewById(R.id.circle_loading_view);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.e("BootgameFragment", "lntFloat.getVisibility() == View.VISIBLE");
                Intent intent = new Intent(getActivity(), GameSelectActivity.class);
                // Request code 2 is handled by the case 2 branch in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (gameAdapter != null) {
                    // Removals go to a copy so that the loops over selectedGames and pendingGames
                    // are not changed while they iterate. remove(appS) relies on AppInfo.equals to
                    // find the pending item in the copy. Example: selected [A, B, C] with pending
                    // [b] leaves [A, C] when b equals B.
                    List<AppInfo> list = new ArrayList<AppInfo>(selectedGames);
                    for (AppInfo appI : selectedGames) {
                        for (AppInfo appS : pendingGames) {
                            Log.e("BootgameFragment", "list: " + appS.getLabel());
                            if (appS.getLabel().equalsIgnoreCase(appI.getLabel())) {
                                list.remove(appS);
                            }
                        }
                    }

                    // The remaining games are switched back to disabled, which leaves the edit
                    // state shown by onListUpdated.
                    for (AppInfo appI : list ) {
                        appI.setEnabled(false);
                    }

                    selectedGames.clear();
                    selectedGames.addAll(list);

                    gameAdapter.notifyDataSetChanged();
                    gameList.setAdapter(gameAdapter);
                }

                // Runs even when no adapter exists, so it saves the current list, possibly empty.
                saveGames(selectedGames);
                showAddLayout();
            }
        });

        // Gson returns null for the empty default string, so this is null until something has been
        // saved. The JSON is parsed twice here, once for the check and once for the add.
        if (loadSavedGames() != null) {
            selectedGames.clear();
            selectedGames.addAll(loadSavedGames());
            if (gameAdapter == null) {
                gameAdapter = new GameListAdapter(selectedGames, getContext(), this);
                // Shows the games in a five-column grid.
                gameList.setLayoutManager(new GridLayoutManager(getContext(), 5));
                gameList.setAdapter(gameAdapter);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is ignored. For request 2, any other result reads
        // "GAME_APP_SELECT" from data, so data must carry that extra.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 2:
                Timber.d("onActivityResult");
                List<AppInfo> appSelect = (ArrayList<AppInfo>) data.getSerializableExtra("GAME_APP_SELECT");
                // Returned games whose label matches a selected game, ignoring case, are dropped
                // from this copy. Example: selected [Chess] with returned [chess, Go] adds only
                // Go.
                final List<AppInfo> list = new ArrayList<AppInfo>(appSelect);
                Log.e("BootgameFragment", ""+appSelect.size());
                for (AppInfo appI : selectedGames) {
                    for (AppInfo appS : appSelect) {
                        Log.e("BootgameFragment", "list: " + appS.getLabel());
                        if (appS.getLabel().equalsIgnoreCase(appI.getLabel())) {
                            list.remove(appS);
                        }
                    }
                }
                selectedGames.addAll(list);

                // When the list is still empty, nothing is saved and no adapter is created.
                if (selectedGames.size() > 0) {
                    if (gameAdapter != null) {
                        gameAdapter.notifyDataSetChanged();
                    } else {
                        gameAdapter = new GameListAdapter(selectedGames, getContext(), this);
                        gameList.setLayoutManager(new GridLayoutManager(getContext(),5));
                    }
                    gameList.setAdapter(gameAdapter);

                    saveGames(selectedGames);
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showAddLayout() {
        addLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
    }

    private void showDeleteLayout() {
        deleteLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
    }

    /**
     * Serializes the whole list to JSON under "BootgameFragment", the key that loadSavedGames
     * reads.
     */
    private void saveGames(List<AppInfo> list) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("BootgameFragment", json);
        editor.commit();
    }

    private List<AppInfo> loadSavedGames() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        Gson gson = new Gson();
        String json = prefs.getString("BootgameFragment", "");
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds AppInfo objects
        // rather than generic maps.
        Type type = new TypeToken<List<AppInfo>>()
        {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Marks every game as enabled and shows the delete layout; this assumes gameAdapter has
     * already been created.
     */
    @Override
    public void onListUpdated(List<AppInfo> list) {
        for (AppInfo appInfo : selectedGames) {
            appInfo.setEnabled(true);
        }

        gameAdapter.notifyDataSetChanged();
        gameList.setAdapter(gameAdapter);
        showDeleteLayout();

    }

    @Override
    public void onGameSelected(AppInfo appInfo) {
        showDeleteLayout();
        pendingGames.remove(appInfo);
    }

    @Override
    public void onGameClicked(AppInfo appInfo, int pos) {
        // Opens the boost screen for the clicked game, passing it as the "GAME_APP_SELECT" extra.
        Intent intent = new Intent(getActivity(), BoostgameSelectScreenActivity.class);
        intent.putExtra("GAME_APP_SELECT", appInfo);
        startActivity(intent);

    }

    @Override
    public void onGamePending(AppInfo appInfo, int pos) {
        showDeleteLayout();
        // The list allows duplicates, and each onGameSelected removes only one occurrence.
        pendingGames.add(appInfo);
    }
}
