/*
 * Shows the saved teams of one group at a time as a ranked list, with one tab per stored group,
 * and drives loading through a small state machine kept in mStateMachine. A load first asks
 * ScoreManager for fresh scores when the market is closed and an update is due, then asks
 * TeamsManager for the teams; TeamsManager calls back into onTeamsInformationsFinished or
 * onTeamsFilterApplied, and both end in updateItems, which fills the adapter and picks the screen
 * state. Pausing, switching tabs or pushing another fragment detaches this fragment from both
 * singleton managers and stops their work, and onResume or checkStateMachine restarts the step
 * that was recorded. Menu choices change the filter, toggle the group's captain mode, edit or
 * clear the group, or share the list, either as a JPEG built from rendered rows or as plain text,
 * each on an AsyncTask behind a progress dialog.
 */
package br.com.jalmerix.cartoleiro.view.team;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.jalmerix.cartoleiro.CartoleiroApplication;
import br.com.jalmerix.cartoleiro.R;
import br.com.jalmerix.cartoleiro.controller.adapter.share.ShareTeamsAdapter;
import br.com.jalmerix.cartoleiro.controller.adapter.team.TeamsAdapter;
import br.com.jalmerix.cartoleiro.model.bean.filter.LeagueFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.filter.TeamsFilterItemType;
import br.com.jalmerix.cartoleiro.model.bean.market.MarketBean;
import br.com.jalmerix.cartoleiro.model.bean.team.TeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.base.TeamBaseBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.SavedTeamBean;
import br.com.jalmerix.cartoleiro.model.bean.team.group.TeamGroupBean;
import br.com.jalmerix.cartoleiro.model.business.manager.market.MarketManager;
import br.com.jalmerix.cartoleiro.model.business.manager.score.ScoreManager;
import br.com.jalmerix.cartoleiro.model.business.manager.team.TeamsManager;
import br.com.jalmerix.cartoleiro.util.Utils;
import br.com.jalmerix.cartoleiro.view.base.BaseFragment;
import br.com.jalmerix.cartoleiro.view.search.team.SearchTeamFragment;
import br.com.jalmerix.cartoleiro.view.share.viewholder.ShareTeamViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener of both singleton managers and of both adapters, so every path
 * that leaves the screen (onPause, tab change, onDestroyView) has to detach it again or callbacks
 * would land on a stale fragment.
 */
public class TeamsFragment extends BaseFragment implements ScoreManager.ScoreManagerListener, TeamsManager.TeamsManagerListener,
                                                           TeamsAdapter.TeamsAdapterListener, ShareTeamsAdapter.ShareTeamsAdapterListener,
                                                           SwipeRefreshLayout.OnRefreshListener {

   private static final String LOG_TAG = "TeamsFragment";

   /**
    * Delay in milliseconds before setupUI resets the tab strip's scroll position.
    */
   private static final int HANDLER_DELAY_TIME = 100;

   /**
    * Upper bound on how many rows getAdapterViews renders into one shared image; the bitmap height
    * grows with every row, so this caps its memory use.
    */
   private static final int MAX_TEAMS_SHARE = 50;

   /**
    * JPEG quality handed to Bitmap.compress, on its 0 to 100 scale; a low value keeps the shared
    * file small.
    */
   private static final int PICTURE_QUALITY = 30;

   /**
    * Subfolder of the app cache dir that holds shared images; saveImage writes there and
    * sendShareIntent rebuilds the same path from it, so both must use this constant.
    */
   private static final String FOLDER_NAME = "images";

   /**
    * Substring used to pick an older cached file to delete before a new share image is written.
    */
   private static final String FILE_COMPARETOR_NAME = "image";

   /**
    * Last load step started. checkStateMachine reruns it after a pause, and null means there is
    * nothing to resume, which is the case for the empty and error screens.
    */
   private enum StateMachine {

      /**
       * Waiting for the score download; its success or failure moves on to INITIAL_TEAMS.
       */
      INITIAL_SCORE,

      /**
       * First teams load for the selected group, started from the initial path.
       */
      INITIAL_TEAMS,

      /**
       * The list is on screen and idle; resuming or refreshing rechecks the scores, and a success
       * then moves to UPDATE_TEAMS.
       */
      UPDATE_SCORE,

      /**
       * Teams reload started after a score refresh or a team removal; onScoreSuccess does not
       * start another while this is set.
       */
      UPDATE_TEAMS,

      /**
       * The manager is re-sorting the loaded list for mFilterType.
       */
      FILTER_TEAMS,
   }

   /**
    * Adapter of the visible list; updateItems and the remove dialog replace its whole item list
    * and call notifyDataSetChanged.
    */
   private final TeamsAdapter mAdapter = new TeamsAdapter();

   /**
    * Only used by getAdapterViews to create and bind off-screen row views for the share image; it
    * is not attached to mRecyclerView here.
    */
   private final ShareTeamsAdapter mShareTeamsAdapter = new ShareTeamsAdapter();

   /**
    * Ranking filter in force. onCreate picks PARTIAL when the market is closed and ROUND
    * otherwise, and it reaches TeamsManager in onCreateView, in startFilterTeamsState and when
    * captain mode is switched off.
    */
   private TeamsFilterItemType mFilterType;

   private Unbinder mUnbinder;

   /**
    * Null until onCreateView builds it, which is why callbacks that can arrive early check it.
    */
   private UI mUI;

   private StateMachine mStateMachine;

   /**
    * Visibility of this and the next three menu items, saved by backStackChangedListener when
    * another fragment is pushed on top and restored when it is popped.
    */
   private boolean mIsTeamsSettingsMenuItemVisible;

   private boolean mIsFiltersMenuItemVisible;

   private boolean mIsCaptainMenuItemVisible;

   private boolean mIsShareMenuItemVisible;

   /**
    * Number of added teams in the group at the last pause; onResume compares it after a search to
    * see whether teams were added.
    */
   private int mTeamsListSize;

   /**
    * Set when the search fragment is opened and cleared in onResume, so the team count check runs
    * only on return from that search.
    */
   private boolean mHasOpenedSearchTeamFragment;

   /**
    * Stops setupUI from starting a load for the first tab once a tab selection has already handled
    * it.
    */
   private boolean mTabsInitialized;

   /**
    * Back stack size seen by the previous backStackChangedListener call; it tells a push from one
    * entry to two apart from other changes.
    */
   private int mLastBackStackCount;

   /**
    * True from onPause until the next resume. Menu callbacks ignore input while it is set, and
    * onPause skips its teardown when it is already set, because backStackChangedListener calls
    * onPause directly as well.
    */
   private boolean mPaused;

   /**
    * Fields bound by ButterKnife in onCreateView; unbind in onDestroyView sets them back to null,
    * so code that can run later checks them before use.
    */
   @BindView(R.id.teams_fragment_catimba)
   ImageView mCatimba;

   @BindView(R.id.teams_fragment_tab_layout)
   TabLayout mTabLayout;

   @BindView(R.id.teams_fragment_swipe_refresh)
   SwipeRefreshLayout mSwipeRefresh;

   @BindView(R.id.teams_fragment_recycler_view)
   RecyclerView mRecyclerView;

   @BindView(R.id.teams_fragment_teams_empty_message)
   TextView mTeamsEmptyMessage;

   @BindView(R.id.teams_fragment_teams_error_container)
   LinearLayout mTeamsErrorContainer;

   @BindView(R.id.teams_fragment_progress_bar)
   ProgressBar mProgressBar;

   /**
    * Switching group tears down all work and cached lists for the old group before the new group
    * is loaded or recorded for later.
    */
   private class TabSelectedListener implements TabLayout.OnTabSelectedListener {

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
         // setupUI adds the first tab as selected while the UI constructor is still running, so
         // mUI is still null at that moment and this listener does nothing; setupUI loads that
         // first group itself.
         if (mUI != null) {
            mTabsInitialized = true;

            // Hidden while switching; updateItems or the state methods show it again.
            setTeamsSettingsMenuItemVisibility(false);

            // Clears the old group's rows so they do not stay visible while the new group loads.
            mAdapter.setItems(null);
            mAdapter.notifyDataSetChanged();

            // Detaches this fragment from both managers and stops their running work, then empties
            // every cached list and map so the next load holds only the new group's teams.
            ScoreManager.getInstance().removeListener(TeamsFragment.this);
            ScoreManager.getInstance().stopScore();

            TeamsManager.getInstance().clearResources();
            TeamsManager.getInstance().removeListener();
            TeamsManager.getInstance().stopTeamsInformations();
            TeamsManager.getInstance().stopTeamsSubs();
            TeamsManager.getInstance().resetLoadingTeamBean();
            TeamsManager.getInstance().clearTeamsList();
            TeamsManager.getInstance().clearDownloadedTeamsList();
            TeamsManager.getInstance().clearAsyncTeamsList();
            TeamsManager.getInstance().clearPlayersTeamsMap();

            // The tag is the TeamGroupBean attached to the tab in setupUI.
            TeamGroupBean teamGroupBean = (TeamGroupBean)tab.getTag();
            if (teamGroupBean != null) {
               TeamsManager.getInstance().setGroup(teamGroupBean);

               List<SavedTeamBean> addedTeams = Utils.getAddedTeamsList(teamGroupBean);
               // An empty group shows the empty message, and the null state keeps onResume from
               // restarting a load.
               if (addedTeams.isEmpty()) {
                  mStateMachine = null;
                  mUI.toTeamsEmptyState();
               }
               else {
                  // When not resumed this only records the first step; onResume then starts it
                  // through checkStateMachine.
                  if (isResumed()) {
                     loadInitialData();
                  }
                  else {
                     setInitialState();
                  }
               }
            }
         }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
         // Empty
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
         // Empty
      }
   }

   /**
    * Renames the current group. Empty or duplicate names show a toast and leave the dialog open,
    * because hideDialog is only reached on the success path.
    */
   private class EditTextDialogPositiveButtonClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         String newName = getEditDialogInput();
         if (newName.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.teams_fragment_group_edit_invalid_error_toast_message), Toast.LENGTH_LONG).show();
         }
         else if (Utils.groupExists(newName)) {
            Toast.makeText(getContext(), getString(R.string.teams_fragment_group_edit_exists_error_toast_message), Toast.LENGTH_LONG).show();
         }
         else {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
               Utils.hideKeyboard(fragmentActivity);
            }
            hideDialog();

            // The new name is stored through Utils, set back on the manager, and copied onto the
            // selected tab's label so every place shows it.
            TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
            if (teamGroupBean != null) {
               teamGroupBean.setName(newName);
               Utils.changeTeamGroupsName(teamGroupBean);
               TeamsManager.getInstance().setGroup(teamGroupBean);

               if (mTabLayout != null) {
                  int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                  TabLayout.Tab selectedTab = mTabLayout.getTabAt(selectedTabPosition);
                  if (selectedTab != null) {
                     selectedTab.setText(newName);
                  }
               }
            }
         }
         // Logged on every press of the button, rejected names included.
         CartoleiroApplication.getInstance().logEvent("change_team_group_name", null);
      }
   }

   /**
    * Deletes every team of the current group after confirmation and moves the screen straight to
    * the empty state.
    */
   private class ClearTeamsDialogPositiveButtonClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         hideDialog();

         if (mUI != null) {
            mUI.toLoadindState();
         }

         Utils.clearTeamsList(TeamsManager.getInstance().getGroup());

         // Null state so a later resume does not restart a load for a group that now has no teams.
         mStateMachine = null;
         mAdapter.setItems(null);
         mAdapter.notifyDataSetChanged();

         if (mUI != null) {
            mUI.toTeamsEmptyState();
         }
         CartoleiroApplication.getInstance().logEvent("clear_team_group", null);
      }
   }

   /**
    * Negative button of every dialog here; it only closes the dialog.
    */
   private class DefaultButtonClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         hideDialog();
      }
   }

   /**
    * Builds one tall image of the ranking and offers it to other apps. onPreExecute runs on the
    * main thread and renders each row view into a bitmap copy, doInBackground stacks the copies
    * into one JPEG in the cache dir, and onPostExecute opens the share chooser. As an inner class
    * it holds the fragment, so it uses getContext, getActivity and mUI at each step.
    */
   @SuppressLint("StaticFieldLeak")
   private class ShareImageTask extends AsyncTask<Void, Void, Boolean> {

      private final List<View> mViews;

      private final int mWidth;

      /**
       * Sum of the measured heights of all views, built in onPreExecute and used as the height of
       * the combined bitmap.
       */
      private int mHeight;

      /**
       * Copies of the views' drawing caches in row order, drawn top to bottom in doInBackground.
       */
      private final List<Bitmap> mBitmaps;

      /**
       * Set by saveImage and read by sendShareIntent to rebuild the same file path.
       */
      private String mFileName;

      private ShareImageTask(List<View> views, int width) {
         mViews = views;
         mWidth = width;
         mBitmaps = new ArrayList<>();
      }

      /**
       * Returns true only when the bitmap was compressed into a new cache file; a null bitmap, a
       * detached fragment or an exception all return false, and the caller then shows the share
       * error snackbar.
       */
      private boolean saveImage(Bitmap bitmap) {
         boolean isValidImage = false;

         if (bitmap != null) {
            FileOutputStream fileOutputStream = null;
            try {
               Context context = getContext();
               if (context != null) {
                  File folder = new File(context.getCacheDir(), FOLDER_NAME);
                  folder.mkdirs();

                  File[] files = folder.listFiles();

                  // Removes the first previously shared image found in the cache
                  for (File file : files) {
                     // At most one old file is removed per share: the loop stops at the first
                     // matching file whose delete succeeds.
                     if (file.getName().contains(FILE_COMPARETOR_NAME)) {
                        if (file.delete()) {
                           break;
                        }
                     }
                  }

                  // The current time in milliseconds goes into the file name through a string
                  // resource, so each share gets a new name.
                  String timeStamp = String.valueOf(System.currentTimeMillis());
                  mFileName = getResources().getString(R.string.teams_fragment_share_file_title, timeStamp);

                  fileOutputStream = new FileOutputStream(folder + File.separator + mFileName);
                  // The bitmap is recycled right after compressing, as nothing reads its pixels
                  // again, and the stream is flushed before finally closes it.
                  bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
                  bitmap.recycle();
                  fileOutputStream.flush();

                  isValidImage = true;
               }
            }
            catch (IOException | IllegalStateException e) {
               // Image not saved
            }
            finally {
               if (fileOutputStream != null) {
                  try {
                     fileOutputStream.close();
                  }
                  catch (IOException e) {
                     // Empty, not need to handle
                  }
               }
            }
         }

         return isValidImage;
      }

      /**
       * Turns the saved file into a content URI through FileProvider; the authority string has to
       * match a provider declared for the app or getUriForFile throws.
       * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file without storage
       * permission.
       */
      private void sendShareIntent(boolean result) {
         Context context = getContext();
         if (context != null) {
            if (result) {
               File folder = new File(context.getCacheDir(), FOLDER_NAME);
               File imagePath = new File(folder, mFileName);
               Uri contentUri = FileProvider.getUriForFile(context, "br.com.jalmerix.cartoleiro.fileprovider", imagePath);
               FragmentActivity fragmentActivity = getActivity();
               if (contentUri != null && fragmentActivity != null) {
                  Intent intent = new Intent();
                  intent.setAction(Intent.ACTION_SEND);
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                  // The MIME type is asked from the resolver for the content URI rather than
                  // written here.
                  intent.setDataAndType(contentUri, fragmentActivity.getContentResolver().getType(contentUri));
                  intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                  try {
                     fragmentActivity.startActivity(Intent.createChooser(intent, getString(R.string.teams_fragment_share_message)));
                  }
                  catch (SecurityException e) {
                     if (mUI != null) {
                        mUI.showShareErrorSnackBar();
                     }
                  }
               }
            }
            else {
               if (mUI != null) {
                  mUI.showShareErrorSnackBar();
               }
            }
         }
      }

      /**
       * Runs on the main thread, where views may be measured and drawn. Each view is measured at
       * exactly mWidth wide with unbounded height, laid out at its measured size, and its drawing
       * cache is copied so the copy outlives the cache. For three rows measuring 120, 130 and 120
       * px, mHeight ends at 370.
       */
      @Override
      protected void onPreExecute() {
         if (mUI != null) {
            mUI.showShareProgressDialog(R.string.teams_fragment_share_image_progress_dialog_message);
         }

         for (final View view : mViews) {
            view.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                         View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
               // Copied as immutable with the cache's own config; the original cache stays with
               // the view.
               mBitmaps.add(drawingCache.copy(drawingCache.getConfig(), false));
            }

            mHeight += view.getMeasuredHeight();
         }
      }

      /**
       * Logs the share event, then allocates one ARGB_8888 bitmap of mWidth by mHeight, which
       * costs 4 bytes per pixel: 1000 by 6000 px is 24,000,000 bytes. It fills the background and
       * draws each copy directly below the previous one.
       */
      @Override
      protected Boolean doInBackground(Void... params) {
         Bundle extras = new Bundle();
         extras.putString("item_category", "teams-image");
         CartoleiroApplication.getInstance().logEvent("share", extras);

         Bitmap bitmap = null;

         // A zero width or height leaves bitmap null, so saveImage returns false and the user sees
         // the share error.
         if (mWidth > 0 && mHeight > 0) {
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();

            Context context = getContext();
            if (context != null) {
               // Background colour comes from the app resource, with white when the fragment is
               // already detached.
               paint.setColor(ContextCompat.getColor(context, R.color.activity_background));
            }
            else {
               paint.setColor(Color.WHITE);
            }

            canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint); // Draw background

            // Vertical offset of the next row: after rows of 120 and 130 px the third is drawn at
            // y = 250.
            int position = 0;

            for (int i = 0; i < mBitmaps.size(); i++) {
               Bitmap monitorBitmap = mBitmaps.get(i);

               if (!monitorBitmap.isRecycled()) {
                  canvas.drawBitmap(monitorBitmap, 0, position, paint);
                  position += monitorBitmap.getHeight();
               }

               // Each row copy is recycled once drawn, which frees its memory before the JPEG is
               // written.
               monitorBitmap.recycle();
            }
         }

         // Drops the references to the row views and bitmaps before saving.
         mViews.clear();
         mBitmaps.clear();

         return saveImage(bitmap);
      }

      @Override
      protected void onPostExecute(Boolean result) {
         // The progress dialog is closed before the chooser or the error snackbar appears.
         hideDialog();
         sendShareIntent(result);
      }
   }

   /**
    * Shares the ranking as plain text: doInBackground builds one line per adapter item and
    * onPostExecute hands it to ACTION_SEND.
    */
   @SuppressLint("StaticFieldLeak")
   private class ShareTextTask extends AsyncTask<Void, Void, String> {

      /**
       * Starts the send intent directly with no chooser; any exception, for example no app able to
       * take text/plain, becomes the share error snackbar.
       */
      private void sendShareIntent(String message) {
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_SEND);
         intent.putExtra(Intent.EXTRA_TEXT, message);
         intent.setType("text/plain");
         try {
            startActivity(intent);
         }
         catch (Exception e) {
            if (mUI != null) {
               mUI.showShareErrorSnackBar();
            }
         }
      }

      @Override
      protected void onPreExecute() {
         if (mUI != null) {
            mUI.showShareProgressDialog(R.string.teams_fragment_share_text_progress_dialog_message);
         }
      }

      @Override
      protected String doInBackground(Void... params) {
         Bundle extras = new Bundle();
         extras.putString("item_category", "teams-text");
         CartoleiroApplication.getInstance().logEvent("share", extras);

         StringBuilder sb = new StringBuilder();

         Context context = getContext();
         if (context != null) {
            // A title line framed by dashes, added only while the fragment still has a context.
            sb.append("---- ")
              .append(context.getString(R.string.teams_fragment_share_text_title))
              .append(" ----")
              .append(System.getProperty("line.separator"));
         }

         List<TeamBean> items = mAdapter.getItems();

         // Each team line reads position, name, players played (only when the market is closed),
         // score and championship score (only in captain mode). The team at index 0 starts with
         // "1º", the one at index 1 with "2º".
         for (int i = 0; i < items.size(); i++) {
            TeamBean item = items.get(i);

            sb.append(System.getProperty("line.separator"));
            int position = i + 1;
            sb.append(position).append("º");

            if (item.getTeam() != null) {
               sb.append(" ")
                 .append(item.getTeam().getName());
            }

            if (isMarketClosed() && item.getTeamScore() != null) {
               sb.append(" ")
                 .append(getResources().getString(R.string.teams_fragment_share_text_players_played_message,
                                                  item.getTeamScore().getPlayersPlayed()));
            }

            if (item.getTeamScore() != null) {
               sb.append(" ")
                 .append(item.getTeamScore().getScore());

               if (isChampionshipScoreEnabled()) {
                  Double championshipScore = item.getTeamScore().getChampionshipScore();
                  // A missing championship score is written as 0.0 so every line in captain mode
                  // has the same number of fields.
                  if (championshipScore == null) {
                     championshipScore = 0.0;
                  }
                  sb.append(" ")
                    .append(championshipScore);
               }
            }
         }

         return sb.toString();
      }

      @Override
      protected void onPostExecute(String result) {
         hideDialog();
         sendShareIntent(result);
      }
   }

   @OnClick(R.id.teams_fragment_catimba)
   public void onCatimbaClick() {
      openCatimba();
   }

   /**
    * Binds the views, then builds UI, which sets up the tabs and decides the first load. The
    * fragment is not yet resumed during onCreateView, so setupUI only records the initial state
    * here and the actual request starts in onResume, after the filter type below has reached
    * TeamsManager.
    */
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.teams_fragment, container, false);

      mUnbinder = ButterKnife.bind(this, rootView);

      mUI = new UI();

      TeamsManager.getInstance().setFilterType(mFilterType);
      mAdapter.setListener(this);
      mShareTeamsAdapter.setListener(this);

      return rootView;
   }

   /**
    * The starting filter follows the market: PARTIAL when it is closed and ROUND when it is open.
    */
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (Utils.isMarketClosed(getContext())) {
         mFilterType = TeamsFilterItemType.PARTIAL;
      }
      else {
         mFilterType = TeamsFilterItemType.ROUND;
      }

      setHasOptionsMenu(true);
   }

   /**
    * Unbinds the views and resets the manager's group and every cached list, so the next creation
    * of this fragment starts empty; the adapters drop their listener reference to this fragment.
    */
   @Override
   public void onDestroyView() {
      if (mUnbinder != null) {
         mUnbinder.unbind();
      }

      TeamsManager.getInstance().resetLoadingTeamBean();
      TeamsManager.getInstance().resetTeamGroupBean();
      TeamsManager.getInstance().clearTeamsList();
      TeamsManager.getInstance().clearDownloadedTeamsList();
      TeamsManager.getInstance().clearAsyncTeamsList();
      TeamsManager.getInstance().clearPlayersTeamsMap();

      mAdapter.removeListener();
      mShareTeamsAdapter.removeListener();

      hideDialog();

      super.onDestroyView();
   }

   @Override
   protected Bundle getAnalyticsBundle() {
      Bundle bundle = new Bundle();
      bundle.putString("item_category", "teams");

      return bundle;
   }

   /**
    * Skipped while paused. The settings item shows when nothing is loading or the list is idle
    * (null or UPDATE_SCORE); the filter items are set up only in UPDATE_SCORE, with PARTIAL
    * offered when the market is closed, ROUND when it is open, and the filters menu only while the
    * group uses captains.
    */
   @Override
   public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
      if (!mPaused) {
         if (mStateMachine == null || mStateMachine == StateMachine.UPDATE_SCORE) {
            setTeamsSettingsMenuItemVisibility(true);
         }
         if (mStateMachine != null && mStateMachine == StateMachine.UPDATE_SCORE) {
            setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
            setChampionshipFiltersMenuItemVisibility(true);
            setFirstShiftFiltersMenuItemVisibility(false);
            setSecondShiftFiltersMenuItemVisibility(false);
            setMonthFiltersMenuItemVisibility(false);
            setRoundFiltersMenuItemVisibility(Utils.isMarketOpened(getContext()));
            setPatrimonyFiltersMenuItemVisibility(false);

            TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
            setFiltersMenuItemVisibility(teamGroupBean != null && !teamGroupBean.withoutCaptain());

            setCaptainMenuItemVisibility(true);
            setShareMenuItemVisibility(true);

            setMenuItemIcon();
            setCaptainMenuData();
         }
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   /**
    * Returns false while paused and for unknown ids so the event goes on to other handlers. Only
    * the three filter items set isMenuItemSelected, which re-sorts the list below.
    */
   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if (!mPaused) {
         boolean isMenuItemSelected = false;
         boolean isMenuItemHandled = true;

         switch (item.getItemId()) {
            case R.id.toolbar_menu_teams_settings_change_group_title:
               if (mUI != null) {
                  mUI.showGroupEditDialog();
               }
               break;

            case R.id.toolbar_menu_teams_settings_clear_teams:
               if (mUI != null) {
                  mUI.showClearGroupDialog();
               }
               break;

            case R.id.toolbar_menu_teams_settings_add_team:
               openSearchTeamFragment();
               break;

            case R.id.toolbar_menu_filters_partial:
               CartoleiroApplication.getInstance().logEvent("menu_teams_filters_partial", null);
               mFilterType = TeamsFilterItemType.PARTIAL;
               isMenuItemSelected = true;
               break;

            case R.id.toolbar_menu_filters_championship:
               CartoleiroApplication.getInstance().logEvent("menu_teams_filters_championship", null);
               mFilterType = TeamsFilterItemType.CHAMPIONSHIP;
               isMenuItemSelected = true;
               break;

            case R.id.toolbar_menu_filters_round:
               CartoleiroApplication.getInstance().logEvent("menu_teams_filters_round", null);
               mFilterType = TeamsFilterItemType.ROUND;
               isMenuItemSelected = true;
               break;

            // Flips the group's captain flag, stores it and updates the menu item. Switching
            // captains off also resets the filter to the market default, because championship
            // filtering is hidden in that mode, and then the whole list is loaded again.
            case R.id.toolbar_menu_captain:
               TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
               if (teamGroupBean != null) {
                  teamGroupBean.setNoCaptain(!teamGroupBean.withoutCaptain());
                  Utils.changeTeamGroupsNoCaptain(teamGroupBean);
                  TeamsManager.getInstance().setGroup(teamGroupBean);
                  setCaptainMenuData();
                  if (teamGroupBean.withoutCaptain()) {
                     if (Utils.isMarketClosed(getContext())) {
                        mFilterType = TeamsFilterItemType.PARTIAL;
                     }
                     else {
                        mFilterType = TeamsFilterItemType.ROUND;
                     }
                     TeamsManager.getInstance().setFilterType(mFilterType);
                  }
                  loadInitialData();

               }
               break;

            case R.id.toolbar_menu_share_image:
               if (mUI != null) {
                  // The row views are built on the main thread here, before the task starts, at
                  // the share card width taken from dimension resources.
                  new ShareImageTask(mUI.getAdapterViews(), getResources().getDimensionPixelSize(R.dimen.share_team_card_container_width)).execute();
               }
               break;

            case R.id.toolbar_menu_share_text:
               new ShareTextTask().execute();
               break;

            default:
               isMenuItemHandled = false;
               break;
         }

         // A filter pick first updates the filter icon, then asks the manager to re-sort with the
         // new type.
         if (isMenuItemSelected) {
            setMenuItemIcon();
            startFilterTeamsState();
         }
         return isMenuItemHandled;
      }
      else {
         return false;
      }
   }

   /**
    * Acts only when this fragment is the only back stack entry; while another fragment is on top,
    * backStackChangedListener calls onResume again once it is popped. After a search, more added
    * teams than at pause, such as 4 now against 3 before, forces a full reload; otherwise the
    * recorded step is resumed.
    */
   @Override
   public void onResume() {
      super.onResume();

      int backStackEntryCount = getBackStackEntryCount();
      if (backStackEntryCount == 1) {
         changeActivityTitle(R.string.menu_fragment_menu_teams_title);

         showToolbarMenuButton();

         boolean hasToLoadInitialData = false;

         if (mHasOpenedSearchTeamFragment) {
            List<SavedTeamBean> addedTeams = Utils.getAddedTeamsList(TeamsManager.getInstance().getGroup());
            if (addedTeams.size() > mTeamsListSize) {
               loadInitialData();
               hasToLoadInitialData = true;
            }
         }

         if (!hasToLoadInitialData) {
            checkStateMachine();
         }

         mHasOpenedSearchTeamFragment = false;
         mPaused = false;
      }
   }

   /**
    * The mPaused guard keeps teardown from running twice when the system pause follows a pause
    * already made by backStackChangedListener. Unlike a tab change, the cached lists are kept so
    * the recorded step can resume.
    */
   @Override
   public void onPause() {
      if (!mPaused) {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
         }

         ScoreManager.getInstance().removeListener(this);

         TeamsManager.getInstance().clearResources();
         TeamsManager.getInstance().removeListener();
         TeamsManager.getInstance().stopTeamsInformations();
         TeamsManager.getInstance().stopTeamsSubs();
         TeamsManager.getInstance().stopApplyTeamsFilter();

         TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
         // Remembered so onResume can tell whether the search fragment added teams.
         mTeamsListSize = Utils.getAddedTeamsList(teamGroupBean).size();
      }

      mPaused = true;

      super.onPause();
   }

   /**
    * Back to one entry while paused means the fragment on top was popped: the menu items are
    * restored from the saved flags and onResume runs to continue loading. Going from one entry to
    * two means a fragment was pushed on top: the current visibility is saved, the items are hidden
    * and onPause stops the work.
    */
   @Override
   protected void backStackChangedListener(int fragmentsSize) {
      if (fragmentsSize == 1 && mPaused) {
         mPaused = false;

         setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
         setChampionshipFiltersMenuItemVisibility(true);
         setFirstShiftFiltersMenuItemVisibility(false);
         setSecondShiftFiltersMenuItemVisibility(false);
         setMonthFiltersMenuItemVisibility(false);
         setRoundFiltersMenuItemVisibility(Utils.isMarketOpened(getContext()));
         setPatrimonyFiltersMenuItemVisibility(false);
         setFiltersMenuItemVisibility(mIsFiltersMenuItemVisible);
         setCaptainMenuItemVisibility(mIsCaptainMenuItemVisible);
         setTeamsSettingsMenuItemVisibility(mIsTeamsSettingsMenuItemVisible);
         setShareMenuItemVisibility(mIsShareMenuItemVisible);

         setCaptainMenuData();

         onResume();
      }
      else if (fragmentsSize == 2 && mLastBackStackCount == 1) {
         mIsFiltersMenuItemVisible = isFiltersMenuItemVisible();
         mIsCaptainMenuItemVisible = isCaptainMenuItemVisible();
         mIsTeamsSettingsMenuItemVisible = isTeamsSettingsMenuItemVisible();
         mIsShareMenuItemVisible = isShareMenuItemVisible();

         setFiltersMenuItemVisibility(false);
         setCaptainMenuItemVisibility(false);
         setTeamsSettingsMenuItemVisibility(false);
         setShareMenuItemVisibility(false);

         onPause();
      }
      // Updated last so the next call compares against this size.
      mLastBackStackCount = fragmentsSize;
   }

   /**
    * Restarts whichever step was recorded; null does nothing, which leaves the empty and error
    * screens as they are.
    */
   private void checkStateMachine() {
      if (mStateMachine != null) {
         switch (mStateMachine) {
            case INITIAL_SCORE:
               startInitialScoreState();
               break;

            case INITIAL_TEAMS:
               startInitialTeamsState();
               break;

            case UPDATE_SCORE:
               startUpdateScoreState();
               break;

            case UPDATE_TEAMS:
               startUpdateTeamsState();
               break;

            case FILTER_TEAMS:
               startFilterTeamsState();
               break;

            default:
               break;
         }
      }
   }

   // **** INITIAL DATA **** //

   private void loadInitialData() {
      if (mUI != null) {
         mUI.toLoadindState();
      }
      if (Utils.isMarketClosed(getContext()) && ScoreManager.getInstance().isTimeToUpdate()) {
         startInitialScoreState();
      }
      else {
         startInitialTeamsState();
      }
   }

   /**
    * Records the first step without starting it, for tab selections made while not resumed;
    * checkStateMachine starts it on resume.
    */
   private void setInitialState() {
      if (Utils.isMarketClosed(getContext())) {
         mStateMachine = StateMachine.INITIAL_SCORE;
      }
      else {
         mStateMachine = StateMachine.INITIAL_TEAMS;
      }
   }

   /**
    * The listener is added before the request so the answer reaches onScoreSuccess or
    * onScoreError.
    */
   private void startInitialScoreState() {
      mStateMachine = StateMachine.INITIAL_SCORE;

      ScoreManager.getInstance().addListener(this);
      ScoreManager.getInstance().getScore();
   }

   /**
    * Requires isAdded because getResources throws IllegalStateException on a detached fragment;
    * the result comes back through onTeamsInformationsFinished.
    */
   private void startInitialTeamsState() {
      mStateMachine = StateMachine.INITIAL_TEAMS;

      if (isAdded()) {
         TeamsManager.getInstance().setResources(getResources());
         TeamsManager.getInstance().setListener(this);
         TeamsManager.getInstance().getTeamsInformations();
      }
   }

   // **** FILTER DATA **** //

   private void startFilterTeamsState() {
      mStateMachine = StateMachine.FILTER_TEAMS;

      if (mSwipeRefresh != null) {
         mSwipeRefresh.setRefreshing(true);
      }

      TeamsManager.getInstance().setListener(this);
      TeamsManager.getInstance().setFilterType(mFilterType);
      TeamsManager.getInstance().applyTeamsFilter();
   }

   // **** UPDATE DATA **** //

   private void startUpdateScoreState() {
      if (Utils.isMarketClosed(getContext())) {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
         }

         if (ScoreManager.getInstance().isTimeToUpdate()) {
            ScoreManager.getInstance().addListener(this);
            ScoreManager.getInstance().getScore();
         }
         else {
            onScoreSuccess();
         }
      }
      else {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
         }
      }
   }

   /**
    * When detached, no load starts and an analytics event is logged instead, so the list stays as
    * it was.
    */
   private void startUpdateTeamsState() {
      mStateMachine = StateMachine.UPDATE_TEAMS;

      if (isAdded()) {
         TeamsManager.getInstance().setResources(getResources());
         TeamsManager.getInstance().setListener(this);
         TeamsManager.getInstance().getTeamsInformations();
      }
      else {
         Bundle extras = new Bundle();
         extras.putString("item", "update");
         CartoleiroApplication.getInstance().logEvent("teams_crash", extras);
      }
   }

   // **** PRIVATE METHODS **** //

   private void updateItems() {
      List<TeamBean> teamsList = TeamsManager.getInstance().getTeamsList();
      mAdapter.setItems(teamsList);
      mAdapter.notifyDataSetChanged();

      if (teamsList.isEmpty()) {
         mStateMachine = null;
         if (mUI != null) {
            mUI.toTeamsErrorState();
         }
      }
      else {
         mStateMachine = StateMachine.UPDATE_SCORE;
         if (mUI != null) {
            mUI.toNormalState();
         }

         setMenuItemIcon();
         setCaptainMenuData();
      }
   }

   /**
    * Opens the sponsor link externally; a device with no app for the link ignores the tap.
    */
   private void openCatimba() {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sponsor.example/app"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
         CartoleiroApplication.getInstance().logEvent("catimba", null);

         startActivity(intent);
      }
      catch (ActivityNotFoundException e) {
         // Empty
      }
   }

   /**
    * The flag makes onResume compare team counts when the search fragment is closed.
    */
   private void openSearchTeamFragment() {
      mHasOpenedSearchTeamFragment = true;
      openFragment(new SearchTeamFragment(), false);
   }

   /**
    * Does nothing until the menu item exists. The icon and title show whether the current group
    * has captains switched off.
    */
   private void setCaptainMenuData() {
      MenuItem captainMenuItem = getCaptainMenuItem();
      if (captainMenuItem != null) {
         TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
         if (teamGroupBean != null && teamGroupBean.withoutCaptain()) {
            captainMenuItem.setIcon(R.drawable.ic_no_captain_white);
            captainMenuItem.setTitle(getString(R.string.toolbar_menu_no_captain_title));
         }
         else {
            captainMenuItem.setIcon(R.drawable.ic_captain_white);
            captainMenuItem.setTitle(getString(R.string.toolbar_menu_captain_title));
         }
      }
   }

   /**
    * Only PARTIAL, CHAMPIONSHIP and ROUND change the icon; any other filter type leaves it as it
    * was.
    */
   private void setMenuItemIcon() {
      MenuItem filtersMenuItem = getFiltersMenuItem();
      if (filtersMenuItem != null) {
         switch (mFilterType) {
            case PARTIAL -> {
               filtersMenuItem.setIcon(R.drawable.ic_filter_partial);
            }
            case CHAMPIONSHIP -> {
               filtersMenuItem.setIcon(R.drawable.ic_filter_championship);
            }
            case ROUND -> {
               filtersMenuItem.setIcon(R.drawable.ic_filter_round);
            }
         }
      }
   }

   // **** TEAMS MANAGER LISTENER **** //

   @Override
   public void onTeamsInformationsFinished() {
      if (mSwipeRefresh != null) {
         mSwipeRefresh.setRefreshing(false);
      }

      updateItems();
   }

   @Override
   public void onTeamsFilterApplied() {
      if (mSwipeRefresh != null && mUI != null) {
         mSwipeRefresh.setRefreshing(false);
         mUI.mLayoutManager.scrollToPositionWithOffset(0, 0);
      }

      updateItems();
   }

   @Override
   public boolean isFavoriteTeam(int teamId) {
      // Compares the id with the stored favourite team; no favourite means false.
      TeamBaseBean favoriteTeam = Utils.getFavoriteTeam();
      return favoriteTeam != null && favoriteTeam.getId() == teamId;
   }

   /**
    * Opens the team detail with the tapped position and the group's captain flag as arguments.
    */
   @Override
   public void onCardClicked(int teamPosition) {
      Bundle args = new Bundle();
      args.putInt("TEAM_POSITION_EXTRA", teamPosition);
      args.putBoolean("NO_CAPTAIN_EXTRA", TeamsManager.getInstance().getGroup().withoutCaptain());

      Fragment teamFragment = new TeamFragment();
      teamFragment.setArguments(args);
      openFragment(teamFragment, false);
   }

   /**
    * Asks for confirmation before removing the long-pressed team; a position with no item does
    * nothing.
    */
   @Override
   public void onCardLongClicked(int bindingAdapterPosition) {
      TeamBean team = mAdapter.getItem(bindingAdapterPosition);
      if (mUI != null && team != null) {
         mUI.showRemoveTeamDialog(team);
      }
   }

   /**
    * Answers PARTIAL regardless of mFilterType, so the checks in getFirstTeamData and
    * getFirstTeamTotalData below always pass that test.
    */
   @NonNull
   @Override
   public LeagueFilterItemType getFilterType() {
      return LeagueFilterItemType.PARTIAL;
   }

   // **** SCORE LISTENER **** //

   @Override
   public void onScoreSuccess() {
      // A null or INITIAL_SCORE state goes through the initial teams load. While a teams load is
      // running (INITIAL_TEAMS or UPDATE_TEAMS) the answer starts no second load over it. Any
      // other state means the list is already shown and only needs updating.
      if (mStateMachine != null && !mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
         if (!mStateMachine.equals(StateMachine.INITIAL_TEAMS) && !mStateMachine.equals(StateMachine.UPDATE_TEAMS)) {
            startUpdateTeamsState();
         }
      }
      else {
         startInitialTeamsState();
      }
   }

   /**
    * Shows the error snackbar and, when still on the initial path, goes on to load the teams, so a
    * failed score download does not leave the screen on the spinner.
    */
   @Override
   public void onScoreError() {
      if (mSwipeRefresh != null && mUI != null) {
         mSwipeRefresh.setRefreshing(false);
         mUI.showErrorSnackBar();
      }

      if (mStateMachine == null || mStateMachine.equals(StateMachine.INITIAL_SCORE)) {
         startInitialTeamsState();
      }
   }

   @Nullable
   @Override
   public Double getFirstTeamData() {
      Double firstPosition = 0.0;

      TeamBean firstTeam = TeamsManager.getInstance().getScoreFirstTeam();
      if (firstTeam != null && getFilterType() == LeagueFilterItemType.PARTIAL) {
         firstPosition = firstTeam.getTeamScore().getScore();
      }

      return firstPosition != null ? firstPosition : 0.0;
   }

   @Nullable
   @Override
   public Double getFirstTeamTotalData() {
      Double firstPosition = 0.0;

      TeamBean firstTeam = TeamsManager.getInstance().getChampionshipFirstTeam();
      if (firstTeam != null && getFilterType() == LeagueFilterItemType.PARTIAL) {
         firstPosition = firstTeam.getTeamScore().getChampionshipScore();
      }

      return firstPosition != null ? firstPosition : 0.0;
   }

   @Override
   public boolean hasToShowPlayersPlayed() {
      return Utils.isMarketClosed(getContext());
   }

   @Override
   public boolean isShiftTurning() {
      // True only when market data exists and its round is exactly 20; isFirstShift below is true
      // for rounds under that same number.
      MarketBean marketBean = MarketManager.getInstance().getMarketBean();
      return marketBean != null && marketBean.getRound() == 20;
   }

   @Override
   public boolean isMarketClosed() {
      return Utils.isMarketClosed(getContext());
   }

   /**
    * Championship scores exist only while the group uses captains, and ShareTextTask asks this
    * before writing them.
    */
   @Override
   public boolean isChampionshipScoreEnabled() {
      TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
      return teamGroupBean != null && !teamGroupBean.withoutCaptain();
   }

   @Override
   public boolean isFirstShift() {
      MarketBean marketBean = MarketManager.getInstance().getMarketBean();
      return marketBean != null && marketBean.getRound() < 20;
   }

   // **** SWIPE REFRESH LAYOUT METHODS **** //

   @Override
   public void onRefresh() {
      if (Utils.isMarketClosed(getContext())) {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
         }

         if (ScoreManager.getInstance().isTimeToUpdate()) {
            ScoreManager.getInstance().addListener(this);
            ScoreManager.getInstance().getScore();
         }
         else {
            onScoreSuccess();
         }
      }
      else {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
         }
      }
   }

   /**
    * The retry button in the error container runs the full initial load again.
    */
   @OnClick(R.id.teams_fragment_teams_error_button)
   public void onTeamsErrorButtonClick() {
      loadInitialData();
   }

   // **** UI CLASS **** //

   private class UI {

      private LinearLayoutManager mLayoutManager;

      private Snackbar mErrorSnackbar;

      private Snackbar mShareErrorSnackbar;

      UI() {
         setupUI();
      }

      /**
       * Binds fresh share row views for at most MAX_TEAMS_SHARE teams, starting at the first fully
       * visible row and pulled back so the window stays full near the end. With 120 teams and row
       * 100 first visible, 19 rows follow, fewer than 50, so rows 70 to 119 are used; with row 10
       * first visible, rows 10 to 59; with 30 teams, all 30 from row 0.
       */
      private List<View> getAdapterViews() {
         List<View> viewList = new ArrayList<>();

         // The share adapter gets the same items so index i matches the visible list.
         mShareTeamsAdapter.setItems(mAdapter.getItems());

         int teamsSize = mAdapter.getItems().size();
         int lastVisibleItemPosition = 0;

         if (teamsSize > MAX_TEAMS_SHARE) {
            lastVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            int amountColapsed = teamsSize - (lastVisibleItemPosition + 1);
            if (amountColapsed < MAX_TEAMS_SHARE) {
               lastVisibleItemPosition = (teamsSize - MAX_TEAMS_SHARE);
            }
         }

         // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, which
         // this clamps to the first row.
         if (lastVisibleItemPosition < 0) {
            lastVisibleItemPosition = 0;
         }

         int amount = 0;
         for (int i = lastVisibleItemPosition; i < mAdapter.getItemCount(); i++) {
            // The recycler view is passed only as the parent for inflation; the created views are
            // not added to it.
            ShareTeamViewHolder viewHolder = mShareTeamsAdapter.onCreateViewHolder(mRecyclerView, mShareTeamsAdapter.getItemViewType(i));

            mShareTeamsAdapter.onBindViewHolder(viewHolder, i);
            viewList.add(viewHolder.itemView);

            amount++;
            if (amount == MAX_TEAMS_SHARE) {
               break;
            }
         }

         return viewList;
      }

      /**
       * Starts in the loading state, then wires the layout manager, the refresh listener, the
       * adapter and the tabs, one per stored group with the group as tag.
       */
      private void setupUI() {
         toLoadindState();

         if (Utils.isCatimbaEnabled()) {
            Glide.with(TeamsFragment.this)
                 .load(R.drawable.catimba)
                 .into(mCatimba);
         }

         // Create layout manager, that handles displaying content on screen
         mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

         // Setup swipe refresh layout
         mSwipeRefresh.setOnRefreshListener(TeamsFragment.this);

         Context context = getContext();
         if (context != null) {
            mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh_progress_background));
         }

         // Setup recycler view
         mRecyclerView.setLayoutManager(mLayoutManager);
         mRecyclerView.setAdapter(mAdapter);

         // Setup tab layout
         mTabLayout.addOnTabSelectedListener(new TabSelectedListener());
         mTabLayout.setSmoothScrollingEnabled(true);
         List<TeamGroupBean> teamGroups = Utils.getTeamGroups();
         for (int i = 0; i < teamGroups.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab()
                                         .setText(teamGroups.get(i).getName())
                                         .setTag(teamGroups.get(i)), i == 0);
            if (i == 0) {
               // The first group is set on the manager directly because the selection listener
               // does nothing while mUI is still null; the empty, load or record decision below
               // mirrors the one in TabSelectedListener.
               TeamsManager.getInstance().setGroup(teamGroups.get(i));

               // Verify selected by default
               if (!mTabsInitialized) {
                  mTabsInitialized = true;

                  if (Utils.getAddedTeamsList(TeamsManager.getInstance().getGroup()).isEmpty()) {
                     mStateMachine = null;
                     toTeamsEmptyState();
                  }
                  else {
                     if (isResumed()) {
                        loadInitialData();
                     }
                     else {
                        setInitialState();
                     }
                  }
               }
            }
         }

         // Reset TabLayout position
         new Handler().postDelayed(() -> {
            if (mTabLayout != null) {
               mTabLayout.setScrollPosition(0, 0f, false);
            }
         }, HANDLER_DELAY_TIME);
      }

      /**
       * Only the spinner shows, all menu items are hidden and any open dialog is closed; the
       * refresh layout and list are INVISIBLE rather than GONE.
       */
      private void toLoadindState() {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setVisibility(View.INVISIBLE);
         }
         if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.INVISIBLE);
         }
         if (mTeamsErrorContainer != null) {
            mTeamsErrorContainer.setVisibility(View.GONE);
         }
         if (mTeamsEmptyMessage != null) {
            mTeamsEmptyMessage.setVisibility(View.GONE);
         }
         if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
         }

         setFiltersMenuItemVisibility(false);
         setCaptainMenuItemVisibility(false);
         setTeamsSettingsMenuItemVisibility(false);
         setShareMenuItemVisibility(false);

         hideDialog();
      }

      /**
       * Shows the list and offers PARTIAL only with the market closed and ROUND only with it open;
       * the filters item appears only while the group uses captains.
       */
      private void toNormalState() {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setVisibility(View.VISIBLE);
         }
         if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
         }
         if (mTeamsErrorContainer != null) {
            mTeamsErrorContainer.setVisibility(View.GONE);
         }
         if (mTeamsEmptyMessage != null) {
            mTeamsEmptyMessage.setVisibility(View.GONE);
         }
         if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
         }

         setPartialFiltersMenuItemVisibility(Utils.isMarketClosed(getContext()));
         setChampionshipFiltersMenuItemVisibility(true);
         setFirstShiftFiltersMenuItemVisibility(false);
         setSecondShiftFiltersMenuItemVisibility(false);
         setMonthFiltersMenuItemVisibility(false);
         setRoundFiltersMenuItemVisibility(Utils.isMarketOpened(getContext()));
         setPatrimonyFiltersMenuItemVisibility(false);

         TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
         setFiltersMenuItemVisibility(teamGroupBean != null && !teamGroupBean.withoutCaptain());

         setCaptainMenuItemVisibility(true);
         setTeamsSettingsMenuItemVisibility(true);
         setShareMenuItemVisibility(true);

         hideDialog();
      }

      /**
       * Keeps the settings item visible so the user can still add teams or rename the group.
       */
      private void toTeamsEmptyState() {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setVisibility(View.GONE);
         }
         if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
         }
         if (mTeamsErrorContainer != null) {
            mTeamsErrorContainer.setVisibility(View.GONE);
         }
         if (mTeamsEmptyMessage != null) {
            mTeamsEmptyMessage.setVisibility(View.VISIBLE);
         }
         if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
         }

         setFiltersMenuItemVisibility(false);
         setCaptainMenuItemVisibility(false);
         setTeamsSettingsMenuItemVisibility(true);
         setShareMenuItemVisibility(false);

         hideDialog();
      }

      /**
       * Shows the retry container and keeps the settings item available.
       */
      private void toTeamsErrorState() {
         if (mSwipeRefresh != null) {
            mSwipeRefresh.setVisibility(View.GONE);
         }
         if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
         }
         if (mTeamsErrorContainer != null) {
            mTeamsErrorContainer.setVisibility(View.VISIBLE);
         }
         if (mTeamsEmptyMessage != null) {
            mTeamsEmptyMessage.setVisibility(View.GONE);
         }
         if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
         }

         setFiltersMenuItemVisibility(false);
         setCaptainMenuItemVisibility(false);
         setTeamsSettingsMenuItemVisibility(true);
         setShareMenuItemVisibility(false);

         hideDialog();
      }

      /**
       * Dismisses the previous snackbar so repeated errors replace it instead of queuing; isAdded
       * guards getResources.
       */
      private void showErrorSnackBar() {
         if (isAdded()) {
            if (mErrorSnackbar != null) {
               mErrorSnackbar.dismiss();
            }
            mErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.teams_fragment_score_error_message),
                                           Snackbar.LENGTH_SHORT);
            mErrorSnackbar.show();
         }
      }

      private void showShareErrorSnackBar() {
         if (isAdded()) {
            if (mShareErrorSnackbar != null) {
               mShareErrorSnackbar.dismiss();
            }
            mShareErrorSnackbar = Snackbar.make(mSwipeRefresh, getResources().getString(R.string.teams_fragment_share_error_message), Snackbar.LENGTH_SHORT);
            mShareErrorSnackbar.show();
         }
      }

      private void showGroupEditDialog() {
         showEditDialog(getString(R.string.teams_fragment_group_edit_dialog_title),
                        getString(R.string.teams_fragment_group_edit_dialog_positive_button_text), new EditTextDialogPositiveButtonClickListener(),
                        getString(R.string.teams_fragment_group_edit_dialog_negative_button_text), new DefaultButtonClickListener());
      }

      private void showClearGroupDialog() {
         TeamGroupBean teamGroupBean = TeamsManager.getInstance().getGroup();
         if (teamGroupBean != null) {
            showDialog(getString(R.string.dialog_title),
                       View.GONE,
                       getString(R.string.teams_fragment_clear_group_dialog_message, teamGroupBean.getName()),
                       getString(R.string.dialog_positive_button_text),
                       new ClearTeamsDialogPositiveButtonClickListener(),
                       getString(R.string.dialog_negative_button_text),
                       new DefaultButtonClickListener());
         }
      }

      /**
       * A progress dialog with empty button texts and no listeners; the share tasks close it in
       * onPostExecute.
       */
      private void showShareProgressDialog(int resId) {
         showDialog(getString(R.string.teams_fragment_share_progress_dialog_title),
                    View.VISIBLE,
                    getString(resId),
                    "",
                    null,
                    "",
                    null);
      }

      /**
       * Only offered for teams with base data, since the message needs the team name.
       */
      private void showRemoveTeamDialog(TeamBean teamBean) {
         TeamBaseBean team = teamBean.getTeam();
         if (team != null) {
            showDialog(getString(R.string.dialog_title),
                       View.GONE,
                       getString(R.string.teams_fragment_remove_team_dialog_message, team.getName()),
                       getString(R.string.dialog_positive_button_text),
                       new TeamsFragment.RemoveTeamDialogPositiveButtonClickListener(teamBean),
                       getString(R.string.dialog_negative_button_text),
                       new DefaultButtonClickListener());
         }
      }
   }

   /**
    * Removes the team both from the stored group and from the manager's list. An emptied list
    * switches to the empty state; otherwise the remaining rows show at once and a teams update
    * refreshes them behind the spinner.
    */
   private class RemoveTeamDialogPositiveButtonClickListener implements View.OnClickListener {

      private final TeamBean mTeamBean;

      RemoveTeamDialogPositiveButtonClickListener(TeamBean teamBean) {
         mTeamBean = teamBean;
      }

      @Override
      public void onClick(View v) {
         hideDialog();

         if (mUI != null) {
            mUI.toLoadindState();
         }
         Utils.removeTeamToTeamsList(TeamsManager.getInstance().getGroup(), mTeamBean);
         TeamsManager.getInstance().removeTeam(mTeamBean.getTeam().getId());

         List<TeamBean> teamsList = TeamsManager.getInstance().getTeamsList();
         if (teamsList.isEmpty()) {
            mStateMachine = null;
            mAdapter.setItems(null);
            mAdapter.notifyDataSetChanged();

            if (mUI != null) {
               mUI.toTeamsEmptyState();
            }
         }
         else {
            mAdapter.setItems(TeamsManager.getInstance().getTeamsList());
            mAdapter.notifyDataSetChanged();

            if (mSwipeRefresh != null) {
               mSwipeRefresh.setRefreshing(true);
            }

            startUpdateTeamsState();
         }
      }
   }
}
