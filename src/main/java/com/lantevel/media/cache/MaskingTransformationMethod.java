package com.lantevel.media.cache;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows a field's text masked; the text itself stays as typed.
 */
public class MaskingTransformationMethod extends PasswordTransformationMethod {
}
