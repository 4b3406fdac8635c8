/*
 * Mutable pair of a numeric id and a name for one ad category; both start unset, as 0 and null.
 */
package br.veldedex.agenda.model;

/**
 * Categoria de anúncios, como o serviço a envia.
 */
public class Categoria {

	private int id;
	private String nome;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
