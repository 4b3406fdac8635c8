/*
 * Mutable holder for one ad as read from the service. Every field starts unset (null, 0 or false)
 * and is filled one setter at a time, so an object can be left partly filled if a caller stops
 * midway. The category is held as a reference to a Categoria object, and the phones as a list of
 * strings.
 */
package br.veldedex.agenda.model;

import java.util.List;

/**
 * Anúncio de uma empresa, como o serviço o envia.
 */
public class Anuncio {

	private String codigo;
	private int idEmpresa;
	private boolean destaque;
	private String nome;
	private String endereco;
	private String email;
	private String imagem;
	private String site;
	/**
	 * The date is kept as the raw string it was given; nothing here parses or checks its format.
	 */
	private String data;
	private String descricao;
	private String cidade;
	private String cep;
	private Categoria categoria;
	private List<String> telefones;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public void setDestaque(boolean destaque) {
		this.destaque = destaque;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	/**
	 * Returns the very list passed to setTelefones, not a copy, so a change made through either
	 * reference is seen through the other.
	 */
	public List<String> getTelefones() {
		return telefones;
	}

	public void setTelefones(List<String> telefones) {
		this.telefones = telefones;
	}
}
