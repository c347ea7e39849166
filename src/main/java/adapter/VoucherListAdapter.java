/*
 * Lists vouchers with their details and a barcode image rendered by ZXing. Binding fills the text
 * fields, shows a spinner and calls loadBarcode, which pads the code for EAN formats, tags the
 * ImageView with it, and either shows a cached bitmap or renders one on a new thread. The
 * rendering thread posts back through the view, guarded by that tag, and the bitmap is cached on
 * the UI thread after it is shown. The barcode format comes from gym settings, with CODE_39 when
 * there are none.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.PKVVoucher;
import com.weldaza.fma.util.ColorUtils;
import com.weldaza.yogasenses.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.credentials.CredentialsManager;
import app.mapping3.BarcodeFormatsKt;

import java.text.DateFormat;
import java.util.List;

public class VoucherListAdapter extends BaseRecyclerAdapter<PKVVoucher> {
    /**
     * Keyed by padded code and sized in KiB, so sizeOf and the limit use the same unit.
     */
    private LruCache<String, Bitmap> barcodeCache;
    /**
     * Style 3 is DateFormat.SHORT in the default locale and is used for expiry dates.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(3);

    private class VoucherViewHolder extends BaseRecyclerAdapter<PKVVoucher>.BaseViewHolder {
        ImageView barcodeView;
        TextView expirationView;
        TextView finePrintView;
        TextView idView;
        TextView locationView;
        ProgressBar loadingView;
        TextView statusView;
        TextView titleView;

        public VoucherViewHolder(View view) {
            super(view);
            this.statusView = (TextView) view.findViewById(R.id.voucher_status);
            this.titleView = (TextView) view.findViewById(R.id.voucher_title);
            this.locationView = (TextView) view.findViewById(R.id.voucher_location);
            this.expirationView = (TextView) view.findViewById(R.id.voucher_expiration_date);
            this.idView = (TextView) view.findViewById(R.id.voucher_id);
            this.barcodeView = (ImageView) view.findViewById(R.id.voucher_barcode);
            this.finePrintView = (TextView) view.findViewById(R.id.voucher_fine_print);
            this.loadingView = (ProgressBar) view.findViewById(R.id.voucher_loading);
        }
    }

    // EAN codes are left-padded with zeros to their fixed length.
    private String padBarcode(String code, BarcodeFormat barcodeFormat) {
        // Prefixing zeros and then cutting off as many characters as the code is long leaves
        // exactly the last 13 (or 8); for EAN_13, 12345 becomes 0000000012345, and a code longer
        // than 13 keeps only its last 13 characters. Other formats pass through unchanged.
        String padded = code;
        switch (barcodeFormat) {
            case EAN_13:
                int codeLength = padded.length();
                return ("0000000000000" + padded).substring(codeLength).substring(0, 13);
            case EAN_8:
                int codeLength2 = padded.length();
                return ("00000000" + padded).substring(codeLength2).substring(0, 8);
            default:
                return padded;
        }
    }

    public VoucherListAdapter(Context context, List<PKVVoucher> items) {
        super(context, R.layout.collapsible_header_row, android.R.id.text1, items, null);
        // The heap limit in KiB, one eighth of which becomes the cache budget; a 256 MiB heap
        // gives 262144 KiB and a 32768 KiB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        this.barcodeCache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override // androidx.collection.LruCache
            protected int sizeOf(String key, Bitmap bitmap) {
                // ARGB_8888 uses 4 bytes per pixel, so a 300×100 barcode counts as 117 KiB.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    protected VoucherViewHolder createViewHolder(int position, View view) {
        return new VoucherViewHolder(view);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.voucher_row;
    }

    @Override
    protected void onBindViewHolder(int position, RecyclerView.ViewHolder viewHolder, int itemViewType) {
        PKVVoucher voucher = getItem(position);
        CredentialsManager originalSession = CredentialsManager.getInstance(getContext());
        VoucherViewHolder voucherViewHolder = (VoucherViewHolder) viewHolder;
        voucherViewHolder.titleView.setText(Html.fromHtml(voucher.getPerkTitle()));
        // Read on every bind, so a settings change affects rows bound afterwards.
        GymSettings settings = originalSession.getGymInfo() == null ? null : originalSession.getGymInfo().getSettings();
        BarcodeFormat barcodeFormat = settings == null ? BarcodeFormat.CODE_39 : BarcodeFormatsKt.toBarcodeFormat(settings.getBarcodeType());
        voucherViewHolder.locationView.setText(voucher.getLocationName());
        voucherViewHolder.idView.setText(voucher.getVoucherCode());
        voucherViewHolder.expirationView.setText(this.dateFormat.format(voucher.getExpireDate()));
        voucherViewHolder.statusView.setText(voucher.getVoucherStatus());
        voucherViewHolder.finePrintView.setText(voucher.getFinePrint());
        // The spinner shows and the barcode hides until a bitmap arrives; on a cache hit,
        // loadBarcode swaps them back at once.
        voucherViewHolder.loadingView.setVisibility(View.VISIBLE);
        voucherViewHolder.barcodeView.setVisibility(View.GONE);
        loadBarcode(voucher, voucherViewHolder.barcodeView, voucherViewHolder.loadingView, barcodeFormat);
        if (voucher.isUnused()) {
            applyUsedStyle(voucherViewHolder);
        } else {
            applyUnusedStyle(voucherViewHolder);
        }
    }

    /**
     * Tagging before the cache lookup lets a pending render see that this view was rebound, and
     * clearing the drawable keeps a recycled row from showing the previous voucher's barcode. A
     * cache miss starts a new thread for that call.
     */
    public void loadBarcode(PKVVoucher voucher, ImageView imageView, ProgressBar progressBar, BarcodeFormat barcodeFormat) {
        final String barcode = padBarcode(voucher.getVoucherCode(), barcodeFormat);
        imageView.setTag(barcode);
        imageView.setImageDrawable(null);
        Bitmap cachedBarcodeBitmap = this.barcodeCache.get(barcode);
        if (cachedBarcodeBitmap != null) {
            showBarcodeImage(imageView, progressBar, cachedBarcodeBitmap);
        } else {
            new Thread(() -> generateBarcode(barcode, barcodeFormat, imageView, progressBar)).start();
        }
    }

    /**
     * mutate gives this view its own drawable state, so clearing the filter on the top compound
     * drawable does not change other views that share it.
     */
    private void applyUsedStyle(VoucherViewHolder holder) {
        Drawable drawable = holder.statusView.getCompoundDrawables()[1];
        if (drawable != null) {
            drawable.mutate();
            drawable.clearColorFilter();
        }
        int color = ContextCompat.getColor(getContext(), R.color.menuPrimaryText);
        holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.successAction));
        setTextColors(holder, color);
    }

    /**
     * Tints the top compound drawable with the primary text colour and sets the status and main
     * texts to that colour at 75% alpha.
     */
    private void applyUnusedStyle(VoucherViewHolder holder) {
        Drawable drawable = holder.statusView.getCompoundDrawables()[1];
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.menuPrimaryText), PorterDuff.Mode.SRC_ATOP);
        }
        int color = ColorUtils.adjustAlpha(ContextCompat.getColor(getContext(), R.color.menuPrimaryText), 0.75f);
        holder.statusView.setTextColor(color);
        setTextColors(holder, color);
    }

    /**
     * Only title, location, expiration and id change here; each style method colours the status
     * itself.
     */
    private void setTextColors(VoucherViewHolder holder, int rgb) {
        holder.titleView.setTextColor(rgb);
        holder.locationView.setTextColor(rgb);
        holder.expirationView.setTextColor(rgb);
        holder.idView.setTextColor(rgb);
    }

    /**
     * Called only from the thread that loadBarcode starts. The bitmap is 90% of the dimension
     * resources in each direction, with -16777216 and -1 as opaque black and white for set and
     * unset modules. On WriterException the bitmap stays null, nothing is posted, and the spinner
     * stays visible.
     */
    private void generateBarcode(String code, BarcodeFormat barcodeFormat, ImageView imageView, ProgressBar progressBar) {
        Resources res = getContext().getResources();
        int height = (int) (res.getDimension(R.dimen.perkville_voucher_barcode_height) * 0.9f);
        int width = (int) (res.getDimension(R.dimen.perkville_voucher_barcode_width) * 0.9f);
        Writer writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix result = writer.encode(code, barcodeFormat, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, result.get(x, y) ? -16777216 : -1);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        final Bitmap barcodeBitmap = bitmap;
        // Only show the result if the view has not been rebound to another code meanwhile.
        if (barcodeBitmap != null && imageView.getTag() == code) {
            // post moves the view update onto the UI thread, where views must be changed.
            imageView.post(() -> showBarcodeBitmap(imageView, progressBar, barcodeBitmap, code));
        }
    }

    private void showBarcodeImage(@NonNull ImageView barcodeView, @NonNull final ProgressBar loadingView, Bitmap bitmap) {
        barcodeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        barcodeView.setImageBitmap(bitmap);
    }

    /**
     * Caching happens only after display, on the UI thread, so a render that produced no bitmap is
     * never cached.
     */
    private void showBarcodeBitmap(ImageView barcodeView, ProgressBar loadingView, Bitmap bitmap, String code) {
        showBarcodeImage(barcodeView, loadingView, bitmap);
        this.barcodeCache.put(code, bitmap);
    }

    @Override
    protected CharSequence getEmptyText() {
        // Supplies no text for an empty list.
        return null;
    }
}
