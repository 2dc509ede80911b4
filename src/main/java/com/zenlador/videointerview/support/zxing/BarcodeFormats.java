package com.zenlador.videointerview.support.zxing;

import com.a.b.a_2;

import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

// 条形码格式
final class BarcodeFormats {

    private static final Pattern separatorPattern = Pattern.compile(",");

    static final Collection<a_2> QR_FORMATS = EnumSet.of(a_2.QR_CODE);
    static final Collection<a_2> DATA_MATRIX_FORMATS = EnumSet.of(a_2.DATA_MATRIX);
    static final Collection<a_2> PRODUCT_FORMATS = EnumSet.of(a_2.UPC_A,
            a_2.UPC_E, a_2.EAN_13, a_2.EAN_8, a_2.RSS_14);
    static final Collection<a_2> ONE_D_FORMATS = EnumSet.of(a_2.CODE_39,
            a_2.CODE_93, a_2.CODE_128, a_2.ITF, a_2.CODABAR);

    static {
        // ONE_D_FORMATS now also holds every product format, so enabling 1D decoding enables those
        // too. EnumSet.of returns a mutable set, which is why addAll works.
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

}
