package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter that groups its items under section headers (the header text of an item comes
 * from a {@link SectionHeaderFormatter}), shows an empty row when there is nothing to list, and
 * reports taps on enabled items to an {@link ItemClickListener}.
 * <p>
 * Rows are headers (view type {@link #VIEW_TYPE_HEADER}), empty rows ({@link #VIEW_TYPE_EMPTY}:
 * the empty text, or a section with no item) and items ({@link #VIEW_TYPE_ITEM} unless a subclass says otherwise).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final int VIEW_TYPE_HEADER = -55;
    public static final int VIEW_TYPE_EMPTY = -56;
    public static final int VIEW_TYPE_ITEM = -59;

    /** Gives the header an item is listed under. */
    public interface SectionHeaderFormatter<T> {
        String getHeaderTitle(T item);
    }

    public interface TextProvider<T> extends SectionHeaderFormatter<T> {
    }

    public interface HeaderProvider<T> extends SectionHeaderFormatter<T> {
    }

    public interface SectionHeaderProvider<T> extends SectionHeaderFormatter<T> {
    }

    /** Hears taps on items; implement either method. */
    public interface ItemClickListener<T> {
        default void onItemClick(T item) {
            onItemSelected(item);
        }

        default void onItemSelected(T item) {
        }
    }

    private final Context context;
    private final int headerLayoutId;
    private final int headerTextId;
    @Nullable
    private final SectionHeaderFormatter<T> headerFormatter;
    private final List<T> items = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    @Nullable
    private String[] dates;
    @Nullable
    private Filter filter;
    private boolean rowsStale = true;

    /** 0: a header wherever the header text changes; 1: items gathered under their header, in first-seen order. */
    protected int sectionMode = 0;
    private boolean headersEnabled = true;
    /** Section headers stay pinned at the top while their rows scroll (the list does not draw them pinned here). */
    protected boolean isStickySections;
    @Nullable
    protected ItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context context, int headerLayoutId, int headerTextId, @Nullable List<T> items,
                               @Nullable SectionHeaderFormatter<T> headerFormatter) {
        this.context = context;
        this.headerLayoutId = headerLayoutId;
        this.headerTextId = headerTextId;
        this.headerFormatter = headerFormatter;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public BaseRecyclerAdapter(Context context, @Nullable List<T> items, @Nullable SectionHeaderFormatter<T> headerFormatter) {
        this(context, 0, 0, items, headerFormatter);
    }

    // region what subclasses give
    @Nullable
    protected abstract CharSequence getEmptyText();

    protected abstract int getItemLayoutId(int viewType);

    protected abstract RecyclerView.ViewHolder createViewHolder(int viewType, View view);

    protected abstract void onBindViewHolder(int position, RecyclerView.ViewHolder holder, int viewType);

    /** A header row's own holder (its text is set from the header's text id); null: a plain text row. */
    @Nullable
    protected ItemHolder createHeaderViewHolder(View view) {
        return null;
    }

    /** Called before an item row is bound. */
    protected void prepareHolder(int position, RecyclerView.ViewHolder holder) {
    }

    /** Narrows the items to the selected staff; all of them by default. */
    protected ArrayList<T> filterByStaff(ArrayList<T> objects) {
        return objects;
    }
    // endregion

    public Context getContext() {
        return context;
    }

    @Nullable
    public ItemClickListener<T> getItemListener() {
        return listener;
    }

    /** Takes any item listener (raw): screens hear their own item type, which may be the non-null form of T. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setItemClickListener(@Nullable ItemClickListener listener) {
        this.listener = (ItemClickListener<T>) listener;
    }

    /** The item at a row, or null for a header or empty row. */
    @SuppressWarnings("unchecked")
    @Nullable
    public T getItem(int position) {
        ensureRows();
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof Header || row == EMPTY ? null : (T) row;
    }

    public boolean isItemEnabled(int position) {
        return getItem(position) != null;
    }

    public void add(T item) {
        items.add(item);
        applyFilters();
        notifyDataSetChanged();
    }

    /** The items listed under the header titled {@code title}. */
    public List<T> findSectionItems(String title) {
        List<T> found = new ArrayList<>();
        for (T item : items) {
            if (headerFormatter != null && title.equals(headerFormatter.getHeaderTitle(item))) {
                found.add(item);
            }
        }
        return found;
    }

    /** With headers off, the items are listed without their section headers. */
    public void setHeadersEnabled(boolean enabled) {
        headersEnabled = enabled;
        applyFilters();
        notifyDataSetChanged();
    }

    public void addAll(@Nullable Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        applyFilters();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        applyFilters();
        notifyDataSetChanged();
    }

    public void setItems(@Nullable List<T> newItems) {
        setItems(newItems, false);
    }

    /** Replaces the items, or with {@code append} adds them after the ones already listed. */
    public void setItems(@Nullable List<T> newItems, boolean append) {
        if (!append) {
            items.clear();
        }
        addAll(newItems);
    }

    /** Headers to show even when no item falls under them, in this order. */
    public void setDates(@Nullable String[] dates) {
        this.dates = dates;
        applyFilters();
        notifyDataSetChanged();
    }

    /** Rebuilds the rows from the items that pass the filters. */
    protected void applyFilters() {
        rowsStale = false;
        ArrayList<T> shown = filterByStaff(new ArrayList<>(items));
        rows.clear();
        if (headerFormatter == null || !headersEnabled) {
            rows.addAll(shown);
        } else if (sectionMode == 1 || dates != null) {
            Map<String, List<T>> sections = new LinkedHashMap<>();
            if (dates != null) {
                for (String date : dates) {
                    sections.put(date, new ArrayList<>());
                }
            }
            for (T item : shown) {
                String title = headerFormatter.getHeaderTitle(item);
                List<T> section = sections.get(title);
                if (section == null) {
                    section = new ArrayList<>();
                    sections.put(title, section);
                }
                section.add(item);
            }
            for (Map.Entry<String, List<T>> section : sections.entrySet()) {
                rows.add(new Header(section.getKey()));
                if (section.getValue().isEmpty()) {
                    rows.add(EMPTY);
                } else {
                    rows.addAll(section.getValue());
                }
            }
        } else {
            String lastTitle = null;
            for (T item : shown) {
                String title = headerFormatter.getHeaderTitle(item);
                if (rows.isEmpty() || (title != null && !title.equals(lastTitle))) {
                    rows.add(new Header(title));
                }
                lastTitle = title;
                rows.add(item);
            }
        }
        if (rows.isEmpty() && getEmptyText() != null) {
            rows.add(EMPTY);
        }
    }

    private void ensureRows() {
        if (rowsStale) {
            applyFilters();
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    return new FilterResults();
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    applyFilters();
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        ensureRows();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        ensureRows();
        if (position < 0 || position >= rows.size()) {
            return VIEW_TYPE_EMPTY;
        }
        Object row = rows.get(position);
        if (row instanceof Header) {
            return VIEW_TYPE_HEADER;
        }
        return row == EMPTY ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER && headerLayoutId != 0) {
            View view = inflater.inflate(headerLayoutId, parent, false);
            ItemHolder holder = createHeaderViewHolder(view);
            return holder != null ? holder : new TextHolder(view, (TextView) view.findViewById(headerTextId));
        }
        if (viewType == VIEW_TYPE_EMPTY || viewType == VIEW_TYPE_HEADER) {
            TextView view = new TextView(parent.getContext());
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            return new TextHolder(view, view);
        }
        View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ensureRows();
        Object row = rows.get(position);
        if (holder instanceof TextHolder) {
            TextView text = ((TextHolder) holder).text;
            if (text != null) {
                text.setText(row instanceof Header ? ((Header) row).title : getEmptyText());
            }
            return;
        }
        if (holder instanceof BaseRecyclerAdapter.ItemHolder) {
            ((TextView) holder.itemView.findViewById(headerTextId)).setText(((Header) row).title);
            return;
        }
        prepareHolder(position, holder);
        onBindViewHolder(position, holder, holder.getItemViewType());
    }

    /** An item row; taps on it reach the listener when the item is enabled. */
    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (listener != null && isItemEnabled(position)) {
                listener.onItemClick(getItem(position));
            }
        }
    }

    /** A header row's holder, made by {@link #createHeaderViewHolder}. */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }

        /** The header's icon. */
        @Nullable
        public View getIconView() {
            return null;
        }
    }

    private static final Object EMPTY = new Object();

    private static final class Header {
        final String title;

        Header(String title) {
            this.title = title;
        }
    }

    private static final class TextHolder extends RecyclerView.ViewHolder {
        @Nullable
        final TextView text;

        TextHolder(View itemView, @Nullable TextView text) {
            super(itemView);
            this.text = text;
        }
    }
}
