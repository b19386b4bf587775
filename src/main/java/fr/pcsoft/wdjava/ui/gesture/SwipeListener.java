package fr.pcsoft.wdjava.ui.gesture;

/**
 * Interface abstraite permettant de savoir si on peut réaliser un glissement sur une ligne donnée.
 */
public interface SwipeListener
{
	/**
	 * Permet de savoir si un swipe peut commencer
	 * @param position position de la ligne qui serait swipée
	 * @return renvoie {@code true} si on peut swiper cette ligne
	 */
	public boolean onPrepareSwipe(int position);
	/**
	 * 
	 * Permet de savoir si l'on peut continuer à swiper
	 * 
	 * @param position position de la ligne qui serait swipée
	 * @param direction direction du swipe
	 * @return renvoie {@code true} si on peut swiper dans ce sens
	 */
	public boolean onSwipe(int position,int direction);
	/**
	 * Indique que le swipe a cessé et que l'on est à la fin du déplacement
	 * 
	 * @param position position de la ligne qui est swipée
	 */
	public void onSwipeEnd(int position);
	/**
	 * Post Swipe : peut être utiliser pour déclencher des actions si l'on accepte le swipe
	 * 
	 * @param position position de la ligne sur laquelle on veut faire l'action
	 * @param direction sens dans lequel on swipe
	 */
	public void onPostSwipe(int position, int direction);
	/**
	 * Appelée quand le slide commence
	 * 
	 * @param position position de la ligne où le swipe commence
	 * @param direction direction du swipe
	 */
	public void onSwipeStart(int position, int direction);
	
}
