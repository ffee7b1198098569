/*
 * Stand-in for the device's PDF writer: android.graphics.pdf.PdfDocument hands its pages to a native
 * (Skia) PDF backend that Robolectric does not have, so under Robolectric its native document is
 * never created and startPage throws "document is closed". This Robolectric shadow keeps
 * PdfDocument's own Java code (page checks, page list, close) and stands in for the native side
 * only: each finished page keeps the text and lines the app drew on its canvas (as Robolectric's
 * canvas records them), and writeTo writes them as a minimal valid PDF 1.4 file: one page per
 * finished page, of the page's size, with the text in Helvetica at the drawn size and position and
 * the lines stroked in the drawn colour. Images, paths and other shapes are not written.
 * Tests that exercise a PDF export register it with @Config(shadows = [ShadowPdfDocument::class]).
 */
package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** Handles for the native document and page canvases: any non-zero value will do. */
    private static final AtomicLong HANDLES = new AtomicLong(1);

    @RealObject private PdfDocument realDocument;

    /** The finished pages, in order: their size and what was drawn on them. */
    private final List<PageContent> pages = new ArrayList<>();

    private static final class PageContent {
        final int width;
        final int height;
        final List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
        final List<ShadowCanvas.LinePaintHistoryEvent> lines = new ArrayList<>();

        PageContent(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Implementation
    protected long nativeCreateDocument() {
        return HANDLES.getAndIncrement();
    }

    @Implementation
    protected static long nativeStartPage(long nativeDocument, int pageWidth, int pageHeight,
            int contentLeft, int contentTop, int contentRight, int contentBottom) {
        return HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeFinishPage(long nativeDocument) {}

    @Implementation
    protected void nativeClose(long nativeDocument) {}

    /** Reads what was drawn on the page's canvas before PdfDocument releases it, then finishes it as usual. */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        PageContent content = null;
        Canvas canvas = page == null ? null : page.getCanvas();
        if (canvas != null) {
            PdfDocument.PageInfo info = page.getInfo();
            content = new PageContent(info.getPageWidth(), info.getPageHeight());
            ShadowCanvas drawn = Shadow.extract(canvas);
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) content.texts.add(drawn.getDrawnTextEvent(i));
            for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) content.lines.add(drawn.getDrawnLine(i));
        }
        reflector(PdfDocumentReflector.class, realDocument).finishPage(page);
        if (content != null) pages.add(content);
    }

    @Implementation
    protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk) throws IOException {
        out.write(toPdf());
    }

    /** The document as PDF bytes: catalog, page tree, one font, then each page and its content stream. */
    private byte[] toPdf() {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        int objects = 3 + 2 * pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        addObject(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        addObject(pdf, offsets, "<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        addObject(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            PageContent page = pages.get(i);
            addObject(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            byte[] stream = contentStream(page).getBytes(StandardCharsets.ISO_8859_1);
            addObject(pdf, offsets, "<< /Length " + stream.length + " >>\nstream\n"
                    + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(objects + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        return pdf.toByteArray();
    }

    /** Lines, then text; the canvas's top-left origin becomes PDF's bottom-left one. */
    private static String contentStream(PageContent page) {
        StringBuilder s = new StringBuilder();
        for (ShadowCanvas.LinePaintHistoryEvent line : page.lines) {
            s.append(colour(line.paint, "RG")).append(number(line.paint == null ? 1f : Math.max(line.paint.getStrokeWidth(), 0.1f))).append(" w ")
                    .append(number(line.startX)).append(' ').append(number(page.height - line.startY)).append(" m ")
                    .append(number(line.stopX)).append(' ').append(number(page.height - line.stopY)).append(" l S\n");
        }
        for (ShadowCanvas.TextHistoryEvent text : page.texts) {
            float size = text.paint == null ? 12f : text.paint.getTextSize();
            s.append("BT ").append(colour(text.paint, "rg")).append("/F1 ").append(number(size)).append(" Tf ")
                    .append(number(text.x)).append(' ').append(number(page.height - text.y)).append(" Td (")
                    .append(escape(text.text)).append(") Tj ET\n");
        }
        return s.toString();
    }

    private static String colour(Paint paint, String operator) {
        int c = paint == null ? Color.BLACK : paint.getColor();
        return number(Color.red(c) / 255f) + " " + number(Color.green(c) / 255f) + " " + number(Color.blue(c) / 255f) + " " + operator + " ";
    }

    private static String number(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A PDF literal string: backslash, parentheses escaped; characters outside Latin-1 become '?'. */
    private static String escape(String text) {
        StringBuilder s = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') s.append('\\').append(c);
            else if (c == '\n') s.append("\\n");
            else if (c == '\r') s.append("\\r");
            else s.append(c < 256 ? c : '?');
        }
        return s.toString();
    }

    private static void addObject(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
        offsets.add(pdf.size());
        write(pdf, (offsets.size()) + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        pdf.write(bytes, 0, bytes.length);
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        void finishPage(PdfDocument.Page page);
    }
}
