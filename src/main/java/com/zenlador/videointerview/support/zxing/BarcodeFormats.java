/*
 * Fixed sets of ZXing barcode formats, merged by DecodeThread into the formats a scan decodes.
 */
package com.zenlador.videointerview.support.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

// 条形码格式
final class BarcodeFormats {

    private static final Pattern separatorPattern = Pattern.compile(",");

    static final Collection<BarcodeFormat> QR_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14);
    /**
     * EnumSet is mutable, so this shared static set can be changed by any code in the package.
     */
    static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    static {
        // Runs after PRODUCT_FORMATS is set, since static initializers run in source order.
        // ONE_D_FORMATS ends up with ten formats.
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

}
