/*
 * Supplies flying-saucer with iText image elements for img tags when rendering to PDF.
 * createReplacedElement only handles img elements with a non-blank src. It asks buildImage for an
 * FSImage and wraps it in an ITextImageElement, scaled to the CSS size when one is given.
 * buildImage decodes data:image URIs carrying a base64 payload in place and hands any other src to
 * the UserAgentCallback. No state is kept, so reset, remove and the form listener do nothing.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.IOException;
import java.util.Base64;

import org.w3c.dom.Element;
import org.xhtmlrenderer.extend.FSImage;
import org.xhtmlrenderer.extend.ReplacedElement;
import org.xhtmlrenderer.extend.ReplacedElementFactory;
import org.xhtmlrenderer.extend.UserAgentCallback;
import org.xhtmlrenderer.layout.LayoutContext;
import org.xhtmlrenderer.pdf.ITextFSImage;
import org.xhtmlrenderer.pdf.ITextImageElement;
import org.xhtmlrenderer.render.BlockBox;
import org.xhtmlrenderer.simple.extend.FormSubmissionListener;

/**
 * flying-saucer 的 img 替换元素工厂：src 为 data:image/...;base64,... 时直接解码成图片，
 * 其他地址交给 UserAgentCallback 加载；按 CSS 宽高缩放
 */
public class B64ImgReplacedElementFactory implements ReplacedElementFactory {

    private static final String BASE64_MARK = "base64,";

    @Override
    public ReplacedElement createReplacedElement(LayoutContext c, BlockBox box, UserAgentCallback uac,
                                                 int cssWidth, int cssHeight) {
        Element e = box.getElement();
        // Returning null means no replaced element is produced for this box.
        if (e == null || !"img".equals(e.getNodeName())) {
            return null;
        }
        String src = e.getAttribute("src");
        if (src == null || src.trim().isEmpty()) {
            return null;
        }
        FSImage fsImage;
        try {
            fsImage = buildImage(src.trim(), uac);
        } catch (IOException | BadElementException ex) {
            // Load or decode failures stop rendering; the source is cut to 64 characters so a long
            // data URI does not flood the message.
            throw new IllegalStateException("无法加载图片: " + abbreviate(src), ex);
        }
        if (fsImage == null) {
            return null;
        }
        // -1 marks a size the CSS did not give; if either side is set, both values go to scale,
        // with -1 passed through for the missing side.
        if (cssWidth != -1 || cssHeight != -1) {
            fsImage.scale(cssWidth, cssHeight);
        }
        return new ITextImageElement(fsImage);
    }

    private FSImage buildImage(String src, UserAgentCallback uac) throws IOException, BadElementException {
        int idx = src.indexOf(BASE64_MARK);
        // idx > 0 requires the base64, marker after some prefix; the MIME decoder skips line
        // breaks inside the payload.
        if (src.startsWith("data:image/") && idx > 0) {
            byte[] bytes = Base64.getMimeDecoder().decode(src.substring(idx + BASE64_MARK.length()));
            return new ITextFSImage(Image.getInstance(bytes));
        }
        return uac.getImageResource(src).getImage();
    }

    private static String abbreviate(String src) {
        return src.length() > 64 ? src.substring(0, 64) + "..." : src;
    }

    @Override
    public void reset() {
        // 无缓存状态
    }

    @Override
    public void remove(Element e) {
        // 无缓存状态
    }

    @Override
    public void setFormSubmissionListener(FormSubmissionListener listener) {
        // 不处理表单
    }
}
