/*
 * Plain data holder for one spread, a single or double page. It holds an id, the first and last
 * page numbers, and a full-size and a small image, each as a URL and as a local file path.
 * toString lists every field for log output.
 */
package com.galsalia.galeriacarrusel;

/**
 * Una doble pagina o simple papagina
 *
 */
public class Spreed {

	private int id_spread;
	private int pagina_inicial;
	private int pagina_final;
	/**
	 * Either an http URL or a local path; the pager adapter tells the two apart by the "http"
	 * prefix and may replace this with an absolute path.
	 */
	private String url_imagen;
	/**
	 * Path where a downloaded full-size image is saved.
	 */
	private String file_imagen;
	private String url_imagen_pequena;
	private String file_imagen_pequena;
	public int getId_spread() {
		return id_spread;
	}
	public void setId_spread(int id_spread) {
		this.id_spread = id_spread;
	}
	public int getPagina_inicial() {
		return pagina_inicial;
	}
	public void setPagina_inicial(int pagina_inicial) {
		this.pagina_inicial = pagina_inicial;
	}
	public int getPagina_final() {
		return pagina_final;
	}
	public void setPagina_final(int pagina_final) {
		this.pagina_final = pagina_final;
	}
	public String getUrl_imagen() {
		return url_imagen;
	}
	public void setUrl_imagen(String url_imagen) {
		this.url_imagen = url_imagen;
	}
	public String getUrl_imagen_pequena() {
		return url_imagen_pequena;
	}
	public void setUrl_imagen_pequena(String url_imagen_pequena) {
		this.url_imagen_pequena = url_imagen_pequena;
	}
	
	public String getFile_imagen() {
		return file_imagen;
	}
	public void setFile_imagen(String file_imagen) {
		this.file_imagen = file_imagen;
	}
	public String getFile_imagen_pequena() {
		return file_imagen_pequena;
	}
	public void setFile_imagen_pequena(String file_imagen_pequena) {
		this.file_imagen_pequena = file_imagen_pequena;
	}
	
	                    
	
	
	@Override
	public String toString() {
		// Used in the pager adapters' selection log lines.
		return "Spreed [id_spread=" + id_spread + ", pagina_inicial="
				+ pagina_inicial + ", pagina_final=" + pagina_final
				+ ", url_imagen=" + url_imagen + ", file_imagen=" + file_imagen
				+ ", url_imagen_pequena=" + url_imagen_pequena
				+ ", file_imagen_pequena=" + file_imagen_pequena + "]";
	}
	
	
	
	
}
