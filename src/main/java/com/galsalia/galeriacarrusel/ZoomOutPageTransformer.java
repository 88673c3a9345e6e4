package com.galsalia.galeriacarrusel;

/**
 * Shrinks and fades pages as they leave the centre of the pager.
 */
public class ZoomOutPageTransformer extends com.galsalia.recordatoriosinapp.ZoomOutPageTransformer {
}
