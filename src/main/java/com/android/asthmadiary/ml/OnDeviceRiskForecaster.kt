package com.android.asthmadiary.ml

private const val MODEL_ASSET_PATH = "ml/asthma_risk_trainable.tflite"

private const val TRAIN_SIGNATURE = "train"

private const val INFER_SIGNATURE = "infer"

private const val X_NAME = "x"

private const val Y_NAME = "y"

private const val LOSS_NAME = "loss"

private const val RISK_NAME = "risk"

/**
 * Forecast window, window length and feature count must match the bundled model's tensor shapes.
 */
private const val HORIZON_DAYS = 7

private const val WINDOW_STEPS = 90

private const val FEATURES = 6

private const val TRAIN_EPOCHS = 12

/**
 * Maps NaN to zero so an undefined average never reaches model input.
 */
private fun Double.toFloatOrZero(): Float = if (isNaN()) 0f else toFloat()
