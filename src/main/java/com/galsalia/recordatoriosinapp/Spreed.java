/*
 * Plain mutable holder for five int values and two strings, with a getter and setter for each and
 * a toString that prints them all; nothing is validated.
 */
package com.galsalia.recordatoriosinapp;

public class Spreed {
	
	/**
	 * Unset fields keep their defaults: 0 for the ints and null for the strings.
	 */
	private int ano_fiscal;
	private int id_spread;
	private int campana;
	
	private int pagina_inicial;
	private int pagina_final;
	private String url_imagen;
	private String url_imagen_pequena;
	
	public int getAno_fiscal() {
		return ano_fiscal;
	}

	public void setAno_fiscal(int ano_fiscal) {
		this.ano_fiscal = ano_fiscal;
	}

	public int getId_spread() {
		return id_spread;
	}

	public void setId_spread(int id_spread) {
		this.id_spread = id_spread;
	}

	public int getCampana() {
		return campana;
	}

	public void setCampana(int campana) {
		this.campana = campana;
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
	
	/**
	 * Prints every field by name in declaration order; a null string shows as null.
	 */
	@Override
	public String toString() {
		return "Spreed [ano_fiscal=" + ano_fiscal + ", id_spread="
				+ id_spread + ", campana=" + campana
				+ ", pagina_inicial=" + pagina_inicial + ", pagina_final="
				+ pagina_final + ", url_imagen=" + url_imagen
				+ ", url_imagen_pequena=" + url_imagen_pequena + "]";
	}

}
