/*
 * Implements the print framework's two callbacks. onLayout creates a PrintedPdfDocument for the
 * chosen attributes and reports one page. onWrite then draws that page, writes the PDF to the
 * destination descriptor and closes the document. The document is the only state the two calls
 * share, so onWrite depends on an earlier onLayout, and onWrite clears the document when it is
 * done.
 */
package org.briradex.aepslib.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.briradex.aepslib.apiService.Body.PrintDataModel;

/**
 * Writes the receipt as a one-page PDF: the title, the name, then each row as label and value,
 * in the order given.
 */
public class PrintAepsFlowReceiptAdapter extends PrintDocumentAdapter {

    private final Context context;
    private final ArrayList<PrintDataModel> list;
    private final String title, name;
    /**
     * Set in onLayout and reset to null after each write.
     */
    private PrintedPdfDocument pdfDocument;

    public PrintAepsFlowReceiptAdapter(Context context, ArrayList<PrintDataModel> list, String title, String name) {
        this.context = context;
        this.list = list;
        this.title = title;
        this.name = name;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // Created anew on each layout so that it takes the new attributes, such as page size and
        // margins.
        pdfDocument = new PrintedPdfDocument(context, newAttributes);
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The name becomes the file name shown; true marks the layout as changed, so the framework
        // asks for a new write.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(name + " Receipt.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        PdfDocument.Page page = pdfDocument.startPage(0);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(16);
        // Units are PostScript points measured from the page's top-left, and y is the text
        // baseline. The title sits at 40 and the name at 64, and the rows follow at 84, 104 and so
        // on, each 20 lower.
        int y = 40;
        canvas.drawText(title, 36, y, paint);
        y += 24;
        canvas.drawText(name, 36, y, paint);
        paint.setTextSize(11);
        // Every row goes on the one page; nothing wraps or breaks to a new page.
        for (PrintDataModel row : list) {
            y += 20;
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(row.getLabel(), 36, y, paint);
            paint.setTypeface(Typeface.DEFAULT);
            // Joining with "" turns a null value into the text "null" instead of passing null to
            // drawText.
            canvas.drawText("" + row.getValue(), 170, y, paint);
        }
        pdfDocument.finishPage(page);
        // The finally block closes and clears the document whether the write succeeded or failed,
        // and the failure path returns before onWriteFinished.
        try {
            pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            pdfDocument.close();
            pdfDocument = null;
        }
        // Reports all pages as written, which matches the single page laid out.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }
}
