/*
 * Mutable holder for a personality result: a label, its description text and a score.
 */
package com.cyvonia.elove.entity;

public class CharacterModel {//性格
	private String character;//性格
	private String characterInfo;//性格信息
	/**
	 * Boxed Integer, so it is null until set; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	private Integer characterscore;//性格评分
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public String getCharacterInfo() {
		return characterInfo;
	}
	public void setCharacterInfo(String characterInfo) {
		this.characterInfo = characterInfo;
	}
	public Integer getCharacterscore() {
		return characterscore;
	}
	public void setCharacterscore(Integer characterscore) {
		this.characterscore = characterscore;
	}
}
