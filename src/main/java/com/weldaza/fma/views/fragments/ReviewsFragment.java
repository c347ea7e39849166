/*
 * Shows a paged list of ratings for the current location, with pull-to-refresh, loading of further
 * pages on scroll and an empty-state view. Pages of 15 come from the shared API client's review
 * service. loadReviews(true) restarts at page zero, while loadNextPage advances pageIndex and
 * calls loadReviews(false). Results pass through onReviewsLoaded or onReviewsError into the view
 * model's adapter. The scroll listener, request callbacks and lifecycle methods share the
 * loadingMore, endReached, pageIndex and requestGeneration fields, and tapping a row opens a
 * details dialog whose result removes or updates that row.
 */
package com.weldaza.fma.views.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.weldaza.fma.core.domain.RatingEntity;
import com.weldaza.fma.core.domain.mapper.ReviewMapper;
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog;
import com.weldaza.fma.views.viewmodels.ReviewsViewModel;
import com.weldaza.yogasenses.R;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.domain.Rating;

import app.api.ApiClient;
import app.credentials.CredentialsManager;
import drawables.DrawableHelper;
import navigation.BackNavigator;
import app.reviews.ReviewAction;
import toolbars.TopBarJvmKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

import org.koin.java.KoinJavaComponent;

public class ReviewsFragment extends BaseFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;

    /**
     * Koin resolves the view model lazily, on the first getValue call made through getViewModel.
     */
    private final Lazy<ReviewsViewModel> viewModel = KoinJavaComponent.inject(ReviewsViewModel.class);
    private ReviewsViewModel getViewModel() {
        return viewModel.getValue();
    }

    private TextView emptyView;
    private int pageIndex;
    private int locationId;
    private CredentialsManager pageTracker;
    private boolean loadingMore;
    private boolean endReached;
    /**
     * Each refresh increments this value, and callbacks holding an older value are dropped, so a
     * page requested before a pull-to-refresh cannot land in the refreshed list.
     */
    private int requestGeneration;

    @SuppressWarnings("SameReturnValue")
    private Unit updateEmptyView() {
        // Returns Unit so it can be passed to setRatings as a Kotlin callback, which shows the
        // empty view once the adapter holds no items.
        emptyView.setVisibility(getViewModel().getRatings().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Maps each Rating to a review model, clears the loading-more footer, stops both progress
     * indicators and then hands the list to the view model. With 15 results more pages may follow,
     * but with 7 results endReached becomes true and the scroll listener stops asking.
     */
    private void onReviewsLoaded(boolean isFromSwipe, Rating[] ratings) {
        List list = ArraysKt.map(ratings, ReviewMapper::toReview);
        if (loadingMore) {
            getViewModel().getRatings().setLoadingMore(false);
            loadingMore = false;
        }
        getDialogHelper().dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        // a page shorter than the page size means there is nothing more to load
        if (ratings.length < 15) {
            endReached = true;
        }
            getViewModel().setRatings(list, isFromSwipe, this::updateEmptyView);
    }

    /**
     * A failed next-page request steps pageIndex back so the next scroll retries it: if page 3
     * fails, the index returns to 2 and the next loadNextPage asks for 3 again. A failed first
     * load shows the empty view instead.
     */
    private void onReviewsError(VolleyError error) {
        if (loadingMore) {
            getViewModel().getRatings().setLoadingMore(false);
            loadingMore = false;
            pageIndex--;
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showErrorDialog(error);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads the action that the details dialog posted. Any other action, or none, matches neither
     * instanceof check and is ignored.
     */
    private void onDialogResult(String requestKey, Bundle result) {
        ReviewAction action = result.getParcelable("review.details.dialog.result");
        if (action instanceof ReviewAction.ReviewDeleted) {
            ReviewAction.ReviewDeleted deleted = (ReviewAction.ReviewDeleted) action;
            getViewModel().getRatings().removeReview(deleted.getVisitId());
        } else if (action instanceof ReviewAction.ReviewUpdate) {
            getViewModel().getRatings().updateReview(((ReviewAction.ReviewUpdate) action).getRating());
        }
    }

    @SuppressWarnings("SameReturnValue")
    private Unit onNavigationClick() {
        BackNavigator.navigateBack(FragmentKt.findNavController(this), getActivity());
        return Unit.INSTANCE;
    }

    private void onRefresh() {
        loadReviews(true);
    }

    /**
     * onResume calls this before loading, so a location changed in the credentials manager while
     * the fragment was away is used for the reload.
     */
    private void updateLocationId() {
        if (pageTracker != null) {
            int newLocationId = pageTracker.getLocationId();
            if (newLocationId != locationId) {
                locationId = newLocationId;
            }
        }
    }

    private void onCreateViewSetup(@NonNull View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        final RecyclerView recyclerView = view.findViewById(android.R.id.list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        getViewModel().getRatings().setOnReviewClickListener(new TaskCallback<RatingEntity>() {
            @Override
            public void onTaskComplete(RatingEntity ratingEntity) {
                final FragmentManager childFragmentManager = getChildFragmentManager();
                // The tag check stops repeated taps from opening a second dialog.
                // executePendingTransactions commits the show at once, so a tap right after it
                // already finds the tag.
                if (childFragmentManager.findFragmentByTag("ReviewDetailsDialog") == null) {
                    ReviewDetailsDialog.newInstance(ratingEntity)
                            .show(childFragmentManager, "ReviewDetailsDialog");
                    childFragmentManager.executePendingTransactions();
                }
            }
        });

        recyclerView.setAdapter(getViewModel().getRatings());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // No new page is requested while one is in flight or after a short page has marked
                // the end.
                if (!endReached && !loadingMore) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 30 items the next page loads once row 28 becomes visible, because 28 +
                    // 2 >= 30.
                    if (lastVisibleItem + 2 >= totalItemCount) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    protected void loadReviews(final boolean isFromSwipe) {
        if (isFromSwipe) {
            pageIndex = 0;
            endReached = false;
            // Bumping the generation here invalidates any page request still outstanding.
            requestGeneration++;
            if (loadingMore) {
                getViewModel().getRatings().setLoadingMore(false);
                loadingMore = false;
            }
        }
        final int generation = requestGeneration;

        // The blocking progress dialog is shown only when no other indicator is active. A swipe
        // already shows the refresh spinner, and paging shows the adapter's loading footer.
        if (!swipeRefreshLayout.isRefreshing() && !loadingMore) {
            getDialogHelper().showProgressDialog();
        }

        // The page size of 15 must match the short-page check in onReviewsLoaded.
        ApiClient.getInstance().getReviewService().getReviews(
                locationId,
                pageIndex,
                15,
                (ratings) -> {
                    if (generation == requestGeneration) {
                        onReviewsLoaded(isFromSwipe, ratings);
                    }
                },
                (error) -> {
                    if (generation == requestGeneration) {
                        onReviewsError(error);
                    }
                }
        );
    }

    protected void loadNextPage() {
        // The flag is set before loadReviews runs so that it skips the progress dialog and so the
        // scroll listener stops triggering further pages.
        loadingMore = true;
        pageIndex++;
        getViewModel().getRatings().setLoadingMore(true);
        loadReviews(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the child fragment manager because the details dialog is shown there.
        getChildFragmentManager().setFragmentResultListener("review.details.dialog.request", this, this::onDialogResult);
        pageTracker = getFmaApplication().getCredentialsManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        onCreateViewSetup(view);

        emptyView = view.findViewById(android.R.id.empty);
        Drawable drawable = DrawableHelper.getTintedDrawable(view.getContext(),
                ContextCompat.getColor(view.getContext(), R.color.menuPrimaryText), 2131231092);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshLayout.setRefreshing(false);
        getDialogHelper().dismissProgressDialog();
        // Resetting the page is consistent with onResume, which always reloads from the first
        // page.
        pageIndex = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLocationId();
        // Every resume reloads the whole list the same way a swipe does.
        loadReviews(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the titled toolbar into the Compose view, with back navigation on its navigation
        // click.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                (ComposeView) view.findViewById(R.id.compose_toolbar),
                getString(R.string.menu_reviews),
                this::onNavigationClick,
                null,
                null
        );
    }
}
