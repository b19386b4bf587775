package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.ui.animation.ChampAnimation;

final class RatingAnimation extends ChampAnimation {

  
  /**
   * Initialisation de l'animation
   * 
   * @param _champ
   */
  public RatingAnimation(WDChampRating _champ)
  {
    super();
    champ = _champ;
  }

  /**
   * Démarrage : passe le champ en mode libre et calcule les valeurs de départ et d'arrivée.
   */
  @Override
  protected void onDemarrage()
  {
    super.onDemarrage();
    // Mode de précision (masque 3)
    mode = champ.flags & 3;
    champ.flags &= ~3;
    champ.flags |= 2;

    startValue = targetValue == -1f ? champ.noteSet.getTotal(false) : targetValue;
    setRoundedTarget(champ.noteSet.getTotal(true));
  }

  /**
   * Réinitialise l'animation.
   */
  public final void reset()
  {
  	if (isEnCours()) arreter();
    targetValue = -1f;
    startValue = 0f;
  }

  /**
   * Fin de l'animation : restaure le mode de précision et positionne la valeur finale.
   */
  @Override
  protected void onFin()
  {
    super.onFin();
    champ.flags &= ~3;
    champ.flags |= mode;

    // Set thumb position.
    champ.ratingView.dragTo(targetValue);
  }

  /*
   * @see
   * fr.pcsoft.wdjava.ui.animation.ChampAnimation#appliquer(float)
   */
  @Override
  protected boolean appliquer(float fraction)
  {    
    float value = startValue*(1f-fraction)+targetValue*fraction;
    champ.noteSet.applyFraction(value, true);
    return true;
  }

  /**
   * Calcule la valeur cible arrondie selon le mode de précision.
   * 
   * @param _finalValue
   *        Valeur finale non arrondie.
   */
  public final void setRoundedTarget(float _finalValue)
  {
    switch (mode)
    {
      case 0:
      {
        targetValue = (float) (Math.ceil(_finalValue));
        break;
      }
      case 1:
      {
        targetValue = (float) (Math.ceil(_finalValue * 2.0F) / 2.0);
        break;
      }
      case 2:
      {
        targetValue = _finalValue;
        break;
      }
      default:
      {
        break;
      }
    }
  }
  
	final WDChampRating	                        champ;
	private float startValue = 0f;
	private float                          targetValue                    = -1f;
	private int                            mode                  = 0;

}
