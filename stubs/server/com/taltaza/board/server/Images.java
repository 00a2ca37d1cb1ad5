/*
 * Stand-in backend (test scope, not part of the app): how /images serves an uploaded image.
 * viewmode 2 fits it inside w x h, 100 crops it to fill w x h (thumbnails), 101 fits the width w
 * and cuts the height at h (long images). It is never enlarged; w or h 0 means no limit on that
 * side, both 0 the original. GIFs and anything javax.imageio cannot read are served as stored.
 */
package com.taltaza.board.server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class Images {

    static class Result {
        final byte[] bytes;
        final String contentType;

        Result(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /**
     * The type named by the bytes' signature, else the one the upload declared.
     */
    static String contentType(byte[] data, String declared) {
        if (starts(data, 0xFF, 0xD8, 0xFF)) {
            return "image/jpeg";
        }
        if (starts(data, 0x89, 'P', 'N', 'G')) {
            return "image/png";
        }
        if (starts(data, 'G', 'I', 'F', '8')) {
            return "image/gif";
        }
        if (starts(data, 'B', 'M')) {
            return "image/bmp";
        }
        if (data.length > 12 && starts(data, 'R', 'I', 'F', 'F') && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "image/webp";
        }
        return declared == null || declared.isEmpty() ? "application/octet-stream" : declared;
    }

    private static boolean starts(byte[] data, int... signature) {
        if (data.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    static Result view(byte[] data, String contentType, int viewMode, int w, int h) {
        Result original = new Result(data, contentType);
        if ((w <= 0 && h <= 0) || "image/gif".equals(contentType)) {
            return original;
        }
        String format = "image/png".equals(contentType) ? "png" : "image/jpeg".equals(contentType) ? "jpeg" : null;
        if (format == null) {
            return original;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return original;
            }
            BufferedImage scaled = scale(image, viewMode, w, h);
            if (scaled == image) {
                return original;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(scaled, format, out)) {
                return original;
            }
            return new Result(out.toByteArray(), contentType);
        } catch (IOException | RuntimeException e) {
            return original;
        }
    }

    private static BufferedImage scale(BufferedImage image, int viewMode, int w, int h) {
        int iw = image.getWidth();
        int ih = image.getHeight();
        int maxW = w > 0 ? w : Integer.MAX_VALUE;
        int maxH = h > 0 ? h : Integer.MAX_VALUE;
        // source rectangle and target size
        int sx = 0, sy = 0, sw = iw, sh = ih, tw, th;
        if (viewMode == 100 && w > 0 && h > 0) {
            double ratio = Math.min(1.0, Math.max((double) w / iw, (double) h / ih));
            tw = Math.min(w, (int) Math.round(iw * ratio));
            th = Math.min(h, (int) Math.round(ih * ratio));
            sw = (int) Math.round(tw / ratio);
            sh = (int) Math.round(th / ratio);
            sx = (iw - sw) / 2;
            sy = (ih - sh) / 2;
        } else if (viewMode == 101 && w > 0) {
            double ratio = Math.min(1.0, (double) w / iw);
            tw = (int) Math.round(iw * ratio);
            th = Math.min(maxH, (int) Math.round(ih * ratio));
            sh = (int) Math.round(th / ratio);
        } else {
            double ratio = Math.min(1.0, Math.min((double) maxW / iw, (double) maxH / ih));
            tw = (int) Math.round(iw * ratio);
            th = (int) Math.round(ih * ratio);
        }
        tw = Math.max(1, tw);
        th = Math.max(1, th);
        if (tw == iw && th == ih && sw == iw && sh == ih) {
            return image;
        }
        boolean alpha = image.getColorModel().hasAlpha();
        BufferedImage out = new BufferedImage(tw, th, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, tw, th, sx, sy, sx + sw, sy + sh, null);
        g.dispose();
        return out;
    }
}
