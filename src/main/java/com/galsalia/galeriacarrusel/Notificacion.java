package com.galsalia.galeriacarrusel;

/**
 * A stored reminder of this module's own database.
 */
public class Notificacion extends com.galsalia.recordatoriosinapp.Notificacion {
}
