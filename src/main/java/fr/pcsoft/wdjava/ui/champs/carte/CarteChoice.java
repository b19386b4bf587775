package fr.pcsoft.wdjava.ui.champs.carte;

/** Classe contenant la valeur et le libelle d\'un choix. */
class CarteChoice
{
  /** Libellé du choix. */
	String libelle = "";
	/** Valeur de l\'option. */
	private int valeur = 0;
	/** 
	 * Constructeur d\'un choix.
	 * @param _libelle libellé.
	 * @param _valeur valeur du choix.
	 */
	CarteChoice(String _libelle, int _valeur)
	{
		this.libelle = _libelle;
		this.valeur = _valeur;
	}

	/** Constructeur accessible depuis le package. */
	CarteChoice(String _libelle, int _valeur, CarteChoiceOwner owner)
	{
		this(_libelle, _valeur);
	}
	
  @Override
  public String toString()
  {
    return libelle;
  }

  /** Renvoie la valeur du choix. */
  int getValeur()
  {
    return valeur;
  }

  /** Renvoie la valeur du choix. */
  static int lireValeur(CarteChoice choice)
  {
    return choice.valeur;
  }
}
