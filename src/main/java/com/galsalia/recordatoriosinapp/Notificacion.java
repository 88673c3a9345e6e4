/*
 * Plain bean for one reminder: row id, title, message and due time, with getters and setters, and
 * a toString that prints all four fields.
 */
package com.galsalia.recordatoriosinapp;

/**
 * A stored reminder: row id, title, message and due time in epoch milliseconds.
 */
public class Notificacion {

	private long id;
	private String titulo;
	private String mensaje;
	/**
	 * Boxed, so it is null until set (toString then prints "null"), while id defaults to 0.
	 */
	private Long fecha;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getMensaje() {
		return mensaje;
	}
	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
	public Long getFecha() {
		return fecha;
	}
	public void setFecha(Long fecha) {
		this.fecha = fecha;
	}

	@Override
	public String toString() {
		return "Notificacion [id=" + id + ", titulo=" + titulo + ", mensaje=" + mensaje + ", fecha=" + fecha + "]";
	}
}
