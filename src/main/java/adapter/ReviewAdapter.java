/*
 * Shows a paged list of RatingEntity reviews in a RecyclerView, where a null entry at the end
 * stands for a loading footer. getItemViewType maps null to type 0 and any review to type 1, and
 * onCreateViewHolder and onBindViewHolder branch on the same split. setLoadingMore appends or
 * removes that null, while appendReviews, updateReview and removeReview change the list and send
 * the matching change notifications; lookups by visit id skip the null. Row clicks pass the
 * holder's bound review to the callback captured at creation.
 */
package adapter;

import app.profile.mapper.PersonNameMapper;
import app.profile.mapper.StaffMappers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.domain.RatingEntity;
import com.weldaza.yogasenses.R;
import com.galrelor.android.util.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressbar);
        }

        /**
         * The footer's bar spins when indeterminate is true, which onBindViewHolder always sets.
         */
        public void setSpinning(boolean isSpinning){
            progressBar.setIndeterminate(isSpinning);
        }
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView userImage;
        private RatingBar ratingBar;
        private TextView raterName;
        private TextView visitName;
        private TextView visitStaff;
        private TextView reviewText;
        private TextView visitDate;
        /**
         * The review last bound to this holder, which a row click passes to the callback.
         */
        private RatingEntity review;

        public ReviewViewHolder(View itemView, final TaskCallback<RatingEntity> callback) {
            super(itemView);
            userImage = itemView.findViewById(R.id.rating_row_user_image);
            ratingBar = itemView.findViewById(R.id.rating_row_rating_bar);
            raterName = itemView.findViewById(R.id.rating_row_rater_name);
            visitName = itemView.findViewById(R.id.rating_row_visit_name);
            visitStaff = itemView.findViewById(R.id.rating_row_visit_staff);
            reviewText = itemView.findViewById(R.id.rating_row_review_text);
            visitDate = itemView.findViewById(R.id.rating_row_visit_date);
            reviewText.setVisibility(View.VISIBLE);
            visitDate.setVisibility(View.VISIBLE);
            // The click handler reads review when the click happens, so a rebound holder reports
            // its newly bound review.
            itemView.setOnClickListener(view -> onRowClicked(callback, view));
        }

        private void onRowClicked(TaskCallback<RatingEntity> callback, View view) {
            callback.onTaskComplete(review);
        }


        /**
         * The staff line is set only when the name is non-empty and showStaff is true; otherwise
         * it is cleared, so a recycled row shows no earlier review's staff. The review text is
         * trimmed, so it must not be null.
         */
        public void bind(RatingEntity review, boolean showStaff) {
            this.review = review;

            ratingBar.setRating(review.getRating());

            Context context = raterName.getContext();
            raterName.setText(context.getString(R.string.rating_by, PersonNameMapper.normalizedName(review.getConnectUserInfo())));

            visitName.setText(review.getVisitName());
            String staffName = StaffMappers.fullName(review.getStaffInfo());
            if (!TextUtils.isEmpty(staffName) && showStaff) {
                visitStaff.setText(visitStaff.getContext().getString(R.string.visit_with, staffName));
            } else {
                visitStaff.setText(null);
            }
            reviewText.setText(review.getText().trim());

            com.weldaza.fma.imaging.ImageLoader.with(userImage.getContext())
                    .load(review.getConnectUserInfo().getPhotoUrl())
                    .withNamePlaceholder(userImage.getContext(), PersonNameMapper.normalizedName(review.getConnectUserInfo()))
                    .transition(images.ImageTransitions.defaultTransition())
                    .into(userImage);

            visitDate.setText(com.galrelor.connect.utils.DateFormatUtils.INSTANCE.formatDate(review.getCreatedDate()));
        }
    }

    private List<RatingEntity> reviews;
    /**
     * Tracks whether the null footer is appended, so setLoadingMore adds at most one.
     */
    private boolean footerShown = false;
    private TaskCallback<RatingEntity> callback;
    /**
     * Passed to each review holder as its showStaff flag; it starts as true.
     */
    private boolean canLoadMore = true;

    public ReviewAdapter() {
        reviews = new ArrayList<>();
    }

    /**
     * Example: with 10 reviews, true appends null at index 10 and notifies an insert at 10; false
     * then removes that null and notifies a removal at 10, the size after removal. Nothing is
     * removed unless the last entry is null.
     */
    public void setLoadingMore(boolean isLoading) {
        if (isLoading && !footerShown) {
            footerShown = true;
            reviews.add(null);
            notifyItemInserted(reviews.size() - 1);
        } else if (!isLoading && footerShown) {
            footerShown = false;
            if (reviews.get(reviews.size() - 1) == null) {
                reviews.remove(reviews.size() - 1);
                notifyItemRemoved(reviews.size());
            }
        }
    }

    /**
     * Notifies the inserted range from the old size, e.g. 10 existing plus 5 new notifies
     * positions 10 to 14.
     */
    public void appendReviews(List<RatingEntity> reviews) {
        int oldSize = this.reviews.size();
        this.reviews.addAll(reviews);
        notifyItemRangeInserted(oldSize, reviews.size());
    }

    /**
     * An unknown id gives index -1, so the call changes nothing.
     */
    public void removeReview(long id) {
        int index = indexOfReview(id);
        if (index >= 0) {
            reviews.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan for the first review with this visit id, skipping the null footer.
     */
    public int indexOfReview(long id) {
        for (int i = 0; i < reviews.size(); i++) {
            RatingEntity rowReview = reviews.get(i);
            if (rowReview != null && rowReview.getVisitId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void setOnReviewClickListener(TaskCallback<RatingEntity> callback) {
        this.callback = callback;
    }

    /**
     * Replaces the whole list and redraws everything; footerShown is reset because the old footer
     * entry is gone.
     */
    public void setReviews(List<RatingEntity> reviews) {
        this.reviews.clear();
        this.reviews.addAll(reviews);
        footerShown = false;
        notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer (type 0); any review is type 1.
        return (reviews.get(position) == null) ? 0 : 1;
    }

    /**
     * Replaces a review in place, matched by visit id; a review whose id is not in the list is
     * ignored.
     */
    public void updateReview(RatingEntity review) {
        int index = indexOfReview(review.getVisitId());
        if (index >= 0) {
            reviews.set(index, review);
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (rawHolder instanceof ReviewViewHolder) {
            ReviewViewHolder holder = (ReviewViewHolder) rawHolder;
            RatingEntity rating = reviews.get(position);
            // canLoadMore is passed as the showStaff argument of bind.
            holder.bind(rating, canLoadMore);
        } else {
            ProgressViewHolder viewHolder = (ProgressViewHolder) rawHolder;
            viewHolder.setSpinning(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the progress footer. The callback is captured when the holder
        // is created, so setOnReviewClickListener has to come before holders are created.
        return viewType != 1
                ? new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress_item, parent, false))
                : new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_review_row, parent, false), callback);
    }
}
