package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextBase;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.core.utils.RepeatingTask;
import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.masque.MaskedDateTimeField;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

public abstract class CalendarControl extends WDChampValue  implements CalendarProperties,CalendarListener
{
   protected static final int NB_JOURS_PARAM = 6;
   private static final int DELAI_TIMER_MS = 1000;
   private static final int NB_CASES_MAX = 20;

   /**
    * Tableau des libellés du composant
    */
   static final String [] libelles = {
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars("")),
      CalendarControl.decodeChars(toXorChars(""))
   };

   /**
    * Premier jour de la semaine (lundi par défaut) 
    */
   protected int premierJourSemaine = 1;

   private String formatAffichageMois = libelles[0];
   protected String libelle = "";
   private String image = null;
   /**
    * Borne minimale du calendrier
    */
   protected CalendarDate borneMin = null;
   /**
    * Borne maximale du calendrier
    */
   protected CalendarDate borneMax = null;
   /**
    * Si vrai, les jours "hors mois" sont affichés.
    */
   protected boolean afficherJoursHorsMois = true;
   /**
    * Si vrai, les jours "hors mois" sont sélectionnables par un clic,
    * sinon non.
    */
   protected boolean selectionJoursHorsMois = true;
   /**
    * Flèches cliquables hors mois
    */
   private boolean cliquableHorsMois = true;
   /**
    * Format mémorisé de la valeur
    */
   private int formatMemorise = 1;

   /**
    * Mode de sélection
    */
   protected int modeSelection = 0;
   /**
    * Date initiale
    */
   protected CalendarDate dateInitiale = null;
   /**
    * Dates sélectionnées
    */
   protected DateSelection selectionJours = new DateSelection(this);
   protected int largeurMaxLibelleJour = 0;
   protected int largeurMaxAbreviation = 0;   
   // -------- Jeu de styles pour les jours
   // Style par défaut
   protected CalendarStyle styleDefaut = null;
   // Style pour les lignes paires
   protected CalendarStyle styleLignePaire = null;
   // Style pour les jour de lignes impaire
   protected CalendarStyle styleLigneImpaire = null;
   // Style pour les samedis
   protected CalendarStyle styleSamedi = null;
   // Style pour les dimanches
   protected CalendarStyle styleDimanche = null;
   // Style pour les jours fériés
   protected CalendarStyle styleJourFerie = null;
   // Style pour les jours hors bornes
   protected CalendarStyle styleJourHorsBorne = null;
   // Style pour les jours hors mois
   protected CalendarStyle styleJourHorsMois = null;
   // Style pour le jour courant
   protected CalendarStyle styleAjourdhui = null;
   // Style du jour sélectionné
   protected CalendarStyle styleJourSelectionne = null;
   // Style des libellés des jours de semaine
   protected CalendarStyle styleLibJourSemaine = null;
   protected CalendarStyle styleLibMois = null;
   
   HashMap<CalendarDate, CalendarStyle> stylesParDate = null;
   protected HashMap libellesParDate = null;

   // Timer de changement de mois
   private RepeatingTask timerChangementMois = null;

   protected final void onSelectPeriode(String libellePeriode)
   {   
      // Calcul des dates de la période à partir de la date du jour
      GregorianCalendar calPeriode = ValueConverter.getFrenchCalendar();
      calPeriode.setTimeInMillis(System.currentTimeMillis());
      
      CalendarDate dateDebutPeriode=null;
      CalendarDate dateFinPeriode=null;
      
      if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[8],new String[0])))
      {
         dateDebutPeriode = new CalendarDate(calPeriode);
         dateFinPeriode=dateDebutPeriode;
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[6],new String[0])))
      {
         // Décrémentation de la date
         calPeriode.add(Calendar.DAY_OF_YEAR, -1);
         dateDebutPeriode = new CalendarDate(calPeriode);
         dateFinPeriode=dateDebutPeriode;
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[5],new String[0])))
      {
         // Retour au premier jour de la semaine en cours
         dateDebutPeriode = new CalendarDate(calPeriode);
         int numJour = calPeriode.get(Calendar.DAY_OF_WEEK);
         calPeriode.add(Calendar.DAY_OF_YEAR, -(DateTimeFormatUtils.toMondayBasedDay(numJour)-1));
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[9],new String[0])))
      {
         dateDebutPeriode = new CalendarDate(calPeriode);
         // -6 jours pour couvrir 7 jours avec le jour en cours
         calPeriode.add(Calendar.DAY_OF_YEAR,-6);
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[2],new String[0])))
      {
         // Retour au dernier jour de la semaine précédente
         calPeriode.add(Calendar.DAY_OF_YEAR, -DateTimeFormatUtils.toMondayBasedDay(calPeriode.get(Calendar.DAY_OF_WEEK)));
         // Supprimer 6 jours pour faire une semaine
         dateDebutPeriode = new CalendarDate(calPeriode);
         calPeriode.add(Calendar.DAY_OF_YEAR, -6);
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[7],new String[0])))
      {
         dateDebutPeriode = new CalendarDate(calPeriode);
         // Retour au premier jour du mois
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.get(Calendar.DAY_OF_MONTH)-1));
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[1],new String[0])))
      {
         // On enlève le nombre de jours du mois
         dateDebutPeriode = new CalendarDate(calPeriode);
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.getActualMaximum(Calendar.DATE)));
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[4],new String[0])))
      {
         // Retour au dernier jour du mois précédent
         calPeriode.add(Calendar.DAY_OF_YEAR, -calPeriode.get(Calendar.DATE));
         dateDebutPeriode = new CalendarDate(calPeriode);
         // Puis au premier jour de ce mois
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.getActualMaximum(Calendar.DAY_OF_MONTH)-1));   
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[10],new String[0])))
      {
         dateDebutPeriode = new CalendarDate(calPeriode);
         // Retour au premier jour de l'année
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.get(Calendar.DAY_OF_YEAR)-1));
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      
      if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[11],new String[0])))
      {
         dateDebutPeriode = new CalendarDate(calPeriode);
         // On enlève le nombre de jours de l'année moins un
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.getActualMaximum(Calendar.DAY_OF_YEAR)-1));
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      else if(libellePeriode.equals(MessageFormatter.format(CalendarControl.libelles[3],new String[0])))
      {
         // Retour au dernier jour de l'année précédente
         calPeriode.add(Calendar.DAY_OF_YEAR, -calPeriode.get(Calendar.DAY_OF_YEAR));
         dateDebutPeriode = new CalendarDate(calPeriode);
         // Puis au premier jour de cette année
         calPeriode.add(Calendar.DAY_OF_YEAR, -(calPeriode.getActualMaximum(Calendar.DAY_OF_YEAR)-1));   
         dateFinPeriode = new CalendarDate(calPeriode);
      }
      
      // Enfin la sélection des jours (toutes les dates entre date de fin et date
      // de début de période)
      if(dateFinPeriode!=null && dateDebutPeriode!=null)
      {
         CalendarDate dateMin = verifBorneJour(dateFinPeriode);
         CalendarDate dateMax = verifBorneJour(dateDebutPeriode);
   
         selectionJours.selectRange(dateMin, dateMax);
   
         CalendarModel calendrier = getModeleDonnees();
         if(dateMin.getMonth()!=calendrier.getMonth() || dateMin.getYear()!= calendrier.getYear())
         {
            calendrier.setMonthYear(dateMax.getMonth(), dateMax.getYear(), premierJourSemaine);
         }
         else
         {
            // Demande le rafraichissement des jours
            redessinerJours();
         }
         appelPCode(124);
         appelPCode(120);
      }
   }
   /**
    * Paramétrer le style du libellé des jours de la semaine
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleLibJourSemaine(Cadre cadreStyle, 
                                         int couleurTexte, 
                                         int couleurFond, 
                                         FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleLibJourSemaine.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleLibJourSemaine = new WeekdayLabelStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
         
         // Mesure des largeurs maximales des libellés et abréviations des jours
         for(int cpt=1; cpt<7;cpt++)
         {
            String libelleJour = DateTimeFormatUtils.getDayName(cpt);
            String libelleAbreviation = DateTimeFormatUtils.getAbbreviatedDayName(cpt,false);
            
            StaticFont fontJour = (StaticFont)styleLibJourSemaine.getFont(4,true);
            largeurMaxLibelleJour = Math.max(largeurMaxLibelleJour,fontJour.measureWidth(libelleJour,getCompPrincipal()));
            largeurMaxAbreviation = Math.max(largeurMaxAbreviation,fontJour.measureWidth(libelleAbreviation,getCompPrincipal()));            
         }         
      }
   }
   /**
    * Paramétrer le style des samedis
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleSamedi(Cadre cadreStyle, 
                                 int couleurTexte, 
                                 int couleurFond, 
                                 FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleSamedi.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleSamedi = new SaturdayStyle(this, cadreStyle, police, couleurFondLib, couleurTexteLib);
      }
   }

   /**
    * Méthode appelée pour faire le rendu du sélecteur de dates
    * @param date
    *           Date à afficher
    * @param numLigne
    * @return Style approprié à la date
    */
   public CalendarStyle getStyle(CalendarDate date, int numLigne)
   {
      // . d'abord le jour sélectionné
      if(this.selectionJours.containsDate(date))
      {
         return styleJourSelectionne;
      }
      // . ce jour est-il paramétré dans la liste des jours à styles spécifiques 
      if (stylesParDate!=null)
      {
         CalendarStyle styleDate = stylesParDate.get(date);
         if (styleDate!=null)
         {
            return styleDate;
         }
      }
      // . ensuite le jour d'aujourd'hui
      if (date.isSameDay(CalendarDate.today()))
      {
         return styleAjourdhui;
      }
      // . jour hors du mois affiché
      if (date.getMonth() != getModeleDonnees().getMonth())
      {
         return styleJourHorsMois;
      }
      // . ensuite la case hors bornes
      if (date.isWithin(borneMin, borneMax))
      {
         return styleJourHorsBorne;
      }
      // . puis le jour Férié
      if (date.isSpecialDay())
      {
         return styleJourFerie;
      }
      // . puis le jour de semaine
      if (date.isSaturday())
      {
         return styleSamedi;
      }
      if (date.isSunday())
      {
         return styleDimanche;
      }
      if(numLigne%2==0)
      {
         return styleLignePaire;
      }
      return styleLigneImpaire;
   }
   /**
    * Paramétrer le style des cases hors bornes
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleJourHorsBorne(Cadre cadreStyle, int couleurTexte, int couleurFond, FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleJourHorsBorne.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond != -1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte != -1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleJourHorsBorne = new OutOfRangeStyle(this, cadreStyle, police,
               couleurFondLib, couleurTexteLib);
      }
   }
   @Override
   public void setBorneMax(WDObjet pBorneMax)
   {
      if (pBorneMax.getString().equals(""))
      {
         borneMax = null;
      }
      else
      {
         CalendarModel calendrier= getModeleDonnees();
         WDDate dateMaxFourni = ValueConverter.asDate(pBorneMax, this.isFenetreCree(), true);
         if(dateMaxFourni.isValid())
         {
            borneMax= new CalendarDate(dateMaxFourni);
            // Ramener la sélection dans les bornes
            CalendarDate dateSeletionne = selectionJours.getFirstDate();
            if(dateSeletionne!=null)
            {
               selectionJours.removeInvalidDates();
               selectionJours.addDate(verifBorneJour(dateSeletionne),true);
            }
            // Mise à jour du mois affiché (s'il le faut)
            if(calendrier.getYear() > borneMax.getYear() 
            || (calendrier.getYear() == borneMax.getYear() 
            && calendrier.getMonth() > borneMax.getMonth()))
            {
               calendrier.setMonthYear(borneMax.getMonth(), borneMax.getYear(), premierJourSemaine);
            }
         }
      }
      repeindreChamp();
   }
   @Override
   public WDObjet get(WDObjet pJour)
   {
      WDDate dateTest;
      if(pJour.isDate())
      {
         dateTest = (WDDate) pJour;
      }
      else
      {
         dateTest = new WDDate(pJour);
      }
      if(dateTest!= null && dateTest.isValid())
      {
         return new DayCellProperties(this, new CalendarDate(dateTest));
      }
      else
      {
         WDErreurManager.declencherErreur(MessageFormatter.formatError(libelles[14], new String[0]));
      }
      return null;
   }   
   @Override
   public WDEntier4 getNum1erJourDeLaSemaine()
   {
      return new WDEntier4((premierJourSemaine==7)?0:premierJourSemaine);
   }
   /**
    * Paramétrer le style des jours fériés
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleJourFerie(Cadre cadreStyle, 
                                    int couleurTexte, 
                                    int couleurFond, 
                                    FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleJourFerie.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleJourFerie = new HolidayStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
   }

   /**
    * Action demandée lors du clic sur le bouton "Aujourd'hui" 
    */
   protected final void onClicBtnAjourdhui()
   {
      // Prendre la date du jour en cours
      CalendarDate jourAujourdhui = verifBorneJour(CalendarDate.today());
      // et la sélectionner automatiquement
      selectionJours.addDate(jourAujourdhui, false);
      CalendarModel calendrier = getModeleDonnees();
      if(jourAujourdhui.getMonth() == calendrier.getMonth() 
      	&& jourAujourdhui.getYear() == calendrier.getYear())
      {
      	redessinerJours();
      }
      else
      {
      	// Déclencher le changement de mois
      	calendrier.setMonthYear(jourAujourdhui.getMonth(), jourAujourdhui.getYear(), premierJourSemaine);
      }
      MainThread.post2(new RefreshTask(this));
   }   
   @Override
   public void setBorneMin(WDObjet pBorneMin)
   {
      if (pBorneMin.getString().equals(""))
      {
         borneMin = null;
      }
      else
      {
         WDDate dateMinFourni = ValueConverter.asDate(pBorneMin, this.isFenetreCree(), true);
         if(dateMinFourni.isValid())
         {
            CalendarModel calendrier = getModeleDonnees();
            borneMin = new CalendarDate(dateMinFourni);
            // Ramener la sélection dans les bornes
            CalendarDate dateSeletionne = selectionJours.getFirstDate();
            if(dateSeletionne!=null)
            {
               selectionJours.removeInvalidDates();
               selectionJours.addDate(verifBorneJour(dateSeletionne),true);
            }
            // Mise à jour du mois affiché (s'il le faut)
            if(calendrier.getYear() < borneMin.getYear() 
            || (calendrier.getYear() == borneMin.getYear() 
            && calendrier.getMonth() < borneMin.getMonth()))
            {
               calendrier.setMonthYear(borneMin.getMonth(), borneMin.getYear(), premierJourSemaine);
            }
         }
      }
      repeindreChamp();
   }
   @Override
   public void release()
   {
      super.release();
      
      formatAffichageMois = null;
      libelle = null;
      image = null;
      borneMin = null;
      borneMax = null;
      dateInitiale = null;
      if (selectionJours!=null)
      {
         selectionJours.releaseSelection();
         selectionJours = null;
      }
      if (styleDefaut!=null)
      {
         styleDefaut.dispose();
         styleDefaut = null;
      }
      if (styleLignePaire!=null)
      {
         styleLignePaire.dispose();
         styleLignePaire = null;
      }
      if (styleLigneImpaire!=null)
      {
         styleLigneImpaire.dispose();
         styleLigneImpaire = null;
      }
      if (styleSamedi!=null)
      {
         styleSamedi.dispose();
         styleSamedi = null;
      }
      if (styleDimanche!=null)
      {
         styleDimanche.dispose();
         styleDimanche = null;
      }
      if (styleJourFerie!=null)
      {
         styleJourFerie.dispose();
         styleJourFerie = null;
      }
      if (styleJourHorsBorne!=null)
      {
         styleJourHorsBorne.dispose();
         styleJourHorsBorne = null;
      }
      if (styleJourHorsMois!=null)
      {
         styleJourHorsMois.dispose();
         styleJourHorsMois = null;
      }
      if (styleAjourdhui!=null)
      {
         styleAjourdhui.dispose();
         styleAjourdhui = null;
      }
      if (styleJourSelectionne!=null)
      {
         styleJourSelectionne.dispose();
         styleJourSelectionne = null;
      }
      if (styleLibJourSemaine!=null)
      {
         styleLibJourSemaine.dispose();
         styleLibJourSemaine = null;
      }
      if (styleLibMois!=null)
      {
         styleLibMois.dispose();
         styleLibMois = null;
      }
      if (stylesParDate!=null)
      {
         Iterator<CalendarStyle> iterStyles = stylesParDate.values().iterator();
         while(iterStyles.hasNext())
         {
            iterStyles.next().dispose();
         }
         stylesParDate.clear();
         stylesParDate = null;
      }
      if (libellesParDate!=null)
      {
         libellesParDate.clear();
         libellesParDate = null;
      }
      if (timerChangementMois!=null)
      {
         timerChangementMois.stop();
         timerChangementMois = null;
      }
   }
   public int getNbJourSelectionne()
   {
      return selectionJours.getCount();
   }
   /**
    * Paramétrer le style des jours hors mois
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleJourHorsMois(Cadre cadreStyle, 
                                       int couleurTexte, 
                                       int couleurFond,
                                       FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleJourHorsMois.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleJourHorsMois = new OutOfMonthStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
   }
   @Override
   public void setImage(String chemin)
   {
      image = chemin;
   }

   /**
    * Sélection d'une date, quelle que soit l'origine de la sélection
    * (clic souris, clavier, ...).
    * @param dateTest
    *           Date à sélectionner
    * @param impactSelection
    *           Impacter la sélection de la case cliquée en mode période
    * @param shiftDown
    *           Indicateur de pression sur Shift
    * @param ctrlDown
    *           Indicateur de pression sur Ctrl
    */
   protected final void onSelectJour(CalendarDate dateTest, boolean impactSelection, boolean shiftDown, boolean ctrlDown)
   {
      // 1 . vérifier les bornes
      if (dateTest != null && !dateTest.isWithin(borneMin, borneMax))
      {
         // 2 . vérifier la sélection des jours hors mois
         CalendarModel calendrier = getModeleDonnees();
         if (dateTest.getMonth() != calendrier.getMonth()
               && selectionJoursHorsMois == false)
         {
            // Rien faire
         }
         else
         {
            switch(selectionJours.getSelectionMode())
            {	// 3.1 Sélection multiple
            	case 1:
            		if(shiftDown)
            		{	// Prendre la première date sélectionnée 
            			CalendarDate premiereDate = selectionJours.getFirstDate();
            			if(premiereDate!=null)
            				selectionJours.selectRange(premiereDate,dateTest);
            			else
            				selectionJours.addDate(dateTest, false);
            		}
            		else if(ctrlDown && selectionJours.containsDate(dateTest))
            		{	// Ctrl sur une date déjà sélectionnée : la retirer
            			selectionJours.removeDate(dateTest);
            		}
            		else
            			selectionJours.addDate(dateTest,ctrlDown);
            		// L'événement doit être déclenché
            		appelPCode(120);
            		break;
            	// 3.2 Mode Période de dates
            	case 2:
            		if(selectionJours.getCount()==1 || impactSelection)
            		{
            			CalendarDate premiereDate = selectionJours.getFirstDate();
            			if(premiereDate!=null)
            				selectionJours.selectRange(premiereDate,dateTest);
            			if(!impactSelection)
            				appelPCode(120);
               	}
            		else
               	{
            			selectionJours.addDate(dateTest,false);
            			// L'événement doit être déclenché
               		appelPCode(120);
            		}
            		break;
            	default:
            		selectionJours.addDate(dateTest,false);
            		// L'événement doit être déclenché
            		appelPCode(120);
               	// Fermer la fenêtre popup actuelle
               	fermerPopup();
            }
            afficherJour(dateTest);
         }
      }
   }

   /**
    * Paramétrer le style des lignes impaires
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleLigneImpaire(Cadre cadreStyle, 
                                       int couleurTexte, 
                                       int couleurFond,
                                       FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleLigneImpaire.setFont(4, police);
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleLigneImpaire = new OddRowStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
   }
   /**
    * Paramétrer le Style des lignes paires 
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleLignePaire(Cadre cadreStyle, 
                                     int couleurTexte, 
                                     int couleurFond,
                                     FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleLignePaire.setFont(4, police);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleLignePaire = new EvenRowStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
   }
   @Override
   public WDChaine getDateFin()
   {
      // Valable uniquement en mode période
      int iMode = selectionJours.getSelectionMode();
      switch(iMode)
      {	case 2:
      		// extraire le dernier jour sélectionné
      		return new WDChaine(getJourSelectionne(getNbJourSelectionne()));
      }
      return new WDChaine();
   }

   /**
    * Ramène le jour dans les bornes min et max.
    */
   protected final CalendarDate verifBorneJour(CalendarDate jourTest)
   {
      if(borneMin != null && borneMin.isAfter(jourTest))
         jourTest = borneMin;
      if(jourTest != null && borneMax != null && jourTest.isAfter(borneMax))
         jourTest = borneMax;
      return jourTest;
   }
   
   @Override
   public void setFormatMemorise(String formatMemo)
   {
      formatMemorise = MaskedDateTimeField.getModeCode(formatMemo);
   }

   @Override
   public WDObjet getBorneMax()
   {
      if(borneMax!=null)
      {
         return new WDDate(borneMax.getYear(),borneMax.getMonth(),borneMax.getDay());
      }
      return new WDChaine();
   }
   void putLibelleParDate(CalendarDate date, String pString)
   {
      if (libellesParDate==null)
      {
         libellesParDate = new HashMap();
      }
      libellesParDate.put(date, pString);
   }
   /**
    * Paramétrer le style des dimanches
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleDimanche(Cadre cadreStyle, 
                                   int couleurTexte, 
                                   int couleurFond,
                                   FontDescriptor police)
   {
      if (isChangementAgencementEnCours())
      {
         styleDimanche.setFont(4, police);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleDimanche = new SundayStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
      
   }
   /**
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    */
   protected void setStyleBtnSuivPrec(Cadre cadreStyle, int couleurTexte, int couleurFond)
   {
      setStyleBtnSuivPrec(cadreStyle, couleurTexte, couleurFond, null,null);
   }
   @Override
   public void setValeur(WDObjet wdValeur)
   {
      WDDate datePropNouvelle = ValueConverter.asDate(wdValeur, false, false);
      if (datePropNouvelle.isValid())
      {
         CalendarDate dateNouvelle = new CalendarDate(datePropNouvelle);
         dateNouvelle = verifBorneJour(dateNouvelle);
         // Ajouter cette date unique à la sélection 
         selectionJours.addDate(dateNouvelle, false);

         // on repositionne l'affichage sur ce jour
         afficherJour(dateNouvelle);
      }
      else
      {
         // Vider la sélection
         selectionJours.clearDates();
      }
   }
   protected void afficherJour(CalendarDate dateChamp)
   {
      CalendarModel calendrier = getModeleDonnees();
      if (dateChamp.getMonth() != calendrier.getMonth()
            || dateChamp.getYear() != calendrier.getYear())
      {
         // Déclencher l'affichage du mois
         getModeleDonnees().setMonthYear(dateChamp.getMonth(), dateChamp.getYear(), premierJourSemaine);
      }
      else
      {
         // Demande le rafraichissement des jours
         redessinerJours();
      }
   }
   /**
    * Déplacer la sélection d'une date à une autre.<br>
    * La nouvelle date n'est retenue que si elle reste dans les bornes.
    * @param nbJourDeplacement nombre de jour à rajouter
    */
   protected void deplacement(int nbJourDeplacement) 
   {
      // Prendre la première date sélectionnée
      CalendarDate dateEnCours = selectionJours.getFirstDate();
      if(dateEnCours!=null)
      {
         GregorianCalendar cal = ValueConverter.getFrenchCalendar();
         cal.set(dateEnCours.getYear(), DateTimeFormatUtils.getPreviousIndex(dateEnCours.getMonth()), dateEnCours.getDay());
         // Ajouter le nombre de jour de déplacement
         cal.add(GregorianCalendar.DAY_OF_YEAR,nbJourDeplacement);
   		CalendarDate dateNouvelle = new CalendarDate(cal);
   		// la nouvelle date est celle proposée si elle n'est pas sortie des bornes
      	if(dateNouvelle.isSameDay(verifBorneJour(dateNouvelle)))
      	{
      		// Ajouter cette date unique à la sélection
      		selectionJours.addDate(dateNouvelle, false);
      		// Et mettre à jour l'affichage
      		afficherJour(dateNouvelle);
      	}
      }
   }      
	@Override
	public void setPere(UIContext objetPere)
	{
		super.setPere(objetPere);
		// Positionner la date par défaut
		setValeur(new WDDate());   
	}
   /**
    * Paramétrer le style du libellé du mois en cours
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param font
    */
   protected void setStyleLibMois(Cadre cadreStyle, 
                                    int couleurTexte, 
                                    int couleurFond,
                                    FontDescriptor font)
   {
      if (isChangementAgencementEnCours())
      {
         styleLibMois.setFont(4, font);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond != -1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte != -1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleLibMois = new MonthLabelStyle(this, cadreStyle, font, 
               couleurFondLib, couleurTexteLib);
      }
   }

   @Override
   protected WDObjet executerTraitement(int action)
   {
      switch(action)
      {
      	case 33:
          	ContextBase contextePopup = WDAppelContexte.getContexte().getContexteEvenement();
          	if (contextePopup != null){
              	contextePopup.setNumber(120);
         	}
      		// pas de break : traité comme la sélection
          case 120:
         	selectionJour();
         	break;
         case 124:
            clicBtnAujourdhui();
            break;
        case 118:
            affichageMois();
         break;
          default:
         	return super.executerTraitement(action);
      }
   	return null;
   }
   

   @Override
   public WDObjet getValeur()
   {
      // Prendre la première date sélectionnée
      CalendarDate dateEnCours = selectionJours.getFirstDate();
      if(dateEnCours!=null)
      {
      	WDDate dateSaisie = new WDDate(dateEnCours.getYear(),dateEnCours.getMonth(),dateEnCours.getDay());
      	return new WDChaine(DateTimeFormatUtils.formatDate(dateSaisie, 
      			MaskedDateTimeField.getFormatName(formatMemorise)));
      }
      return new WDChaine();
   }

   @Override
   public WDChaine getDateDebut()
   {
      // Valable uniquement en mode période
      int iMode = selectionJours.getSelectionMode();
      switch(iMode)
      {	case 2:
      		// extraire le premier jour sélectionné
      		return new WDChaine(getJourSelectionne(1));
      }
      return new WDChaine();
   }
   protected void setStyleJourSelectionne(Cadre cadreStyle, 
                                          int couleurTexte, 
                                          int couleurFond,
                                          FontDescriptor font)
   {
      if (isChangementAgencementEnCours())
      {
         styleJourSelectionne.setFont(4, font);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         if(couleurTexte==-184549376
         && couleurFond == -1)
            couleurFond = -176160768;

         ColorValue couleurFondLib = null;
         if (couleurFond != -1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte != -1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleJourSelectionne = new SelectedDayStyle(this, cadreStyle, font, 
               couleurFondLib, couleurTexteLib);
      }
      
   }
   public String getPosition()
   {
      StringBuffer sbPosition = new StringBuffer(8);
      CalendarModel calendrier= getModeleDonnees();
      // Concaténer l'année et le mois affichés (AAAAMM)
      sbPosition.append(ValueConverter.padLeft(calendrier.getYear(),4));
      sbPosition.append(ValueConverter.padLeft(calendrier.getMonth(),2));
      sbPosition.append(libelles[13]);
      return sbPosition.toString();
   }
   @Override
   public boolean isCalendrier()
   {
      return true;
   }
   /**
    * Paramétrer le style des cases sans rien de particulier
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param font
    */
   protected void setStyleDefaut(Cadre cadreStyle, int couleurTexte, int couleurFond, StaticFont font)
   {
      if (isChangementAgencementEnCours())
      {
         styleDefaut.setFont(4, font);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond!=-1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte!=-1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleDefaut = new DefaultStyle(cadreStyle, (font == null) ? StaticFont.getDefault() : font, 
               couleurFondLib, couleurTexteLib);
      }
   }
   @Override
   public EWDPropriete getProprietePourAttributAuto()
   {
      return(EWDPropriete.PROP_VALEUR);
   }
   @Override
   public void setDateFin(String dateFinPeriode)
   {
      // Valable uniquement en mode période
      int iMode = selectionJours.getSelectionMode();
      switch(iMode)
      {
      	case 2:
      		// Extraire le premier jour sélectionné
      		CalendarDate premiereDate = selectionJours.getDateAt(1, true);
      		if(premiereDate!=null)
      		{
	     			CalendarDate secondeDate = new CalendarDate(new WDDate(ValueConverter.convertDateTime(dateFinPeriode,MaskedDateTimeField.getFormatName(formatMemorise))));
	     			selectionJours.selectRange(premiereDate,secondeDate);
	     			// Demande le rafraichissement des jours
	     			redessinerJours();
      		}
      }
   }
   @Override
   public void setLibelle(String pLibelle)
   {
      this.libelle = pLibelle;
      appliquerLibelle(pLibelle);
   }   
	/**
	 * Ajoute une date à la sélection de dates
	 * @param wdAjouter la date à sélectionner
	 */
	public void ajouterSelection(WDDate wdAjouter)
	{
		if(wdAjouter.isValid())
		{
			CalendarDate dateSelect = new CalendarDate(wdAjouter);
			// Si la date est comprise dans la sélection, ne rien faire
			if(selectionJours.containsDate(dateSelect))
				return;
			CalendarDate dateEnCours = verifBorneJour(dateSelect);
			selectionJours.addDate(dateEnCours, selectionJours.getSelectionMode()==1);
		   // on déclenche également le changement dans l'affichage
			afficherJour(dateEnCours);
		}
	}
   /**
    * Arrêter le timer de gestion des changements de mois
    */
   protected final void stoppperTimerChangementMois()
   {
      if(timerChangementMois!=null)
      {
         if (timerChangementMois.isRunning())
         {
            RepeatingTask timerToStop = timerChangementMois;
            ThreadUtils.postToMainThread(new TimerStopTask(this, timerToStop));
         }
         timerChangementMois = null;
      }
   }
   /**
    * Rendre la date sélectionnée à la position demandée.
    * @param iPos position dans la sélection
    * @return la date, ou une chaîne vide
    */
   public String getJourSelectionne(int iPos)
   {
      CalendarDate jourSelectionne = selectionJours.getDateAt(iPos, true); 
      if (jourSelectionne!=null)
      {
         return jourSelectionne.toIsoString();
      }
      return "";
   }
   @Override
   protected void appliquerCouleurFond(int pCouleurFond)
   {
      super.appliquerCouleurFond(pCouleurFond);

      // Appliquer la couleur aux styles des lignes paires et impaires
      ColorValue couleur = ColorHelper.fromInt(pCouleurFond);
      styleLignePaire.setColor(3, couleur);
      styleLigneImpaire.setColor(3, couleur);
   }
   protected boolean isMultiselection()
   {
      return this.selectionJours.getSelectionMode()==1;
   }
   @Override
   public WDObjet getBorneMin()
   {
      if(borneMin!=null)
      {
         return new WDDate(borneMin.getYear(),borneMin.getMonth(),borneMin.getDay());
      }
      return new WDChaine();
   }   
   /**
    * Paramétre l'affichage et la sélection des jours hors mois
    * @param affichageHorsMois
    * @param selectionHorsMois
    * @param flecheCliquableHorsMois
    */
   protected void setParamJourHorsMois(boolean affichageHorsMois, boolean selectionHorsMois, 
                                       boolean flecheCliquableHorsMois)
   {
      afficherJoursHorsMois=affichageHorsMois;
      selectionJoursHorsMois = (!affichageHorsMois) ? false 
                                        : selectionHorsMois;      
      cliquableHorsMois = flecheCliquableHorsMois;
   }
   @Override
   public void setNum1erJourDeLaSemaine(int nDay)
   {
      int oldJour = premierJourSemaine;
      switch(nDay)
      {
         case 0: //Dimanche
            premierJourSemaine =7; 
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            premierJourSemaine =nDay; 
            break;
         default:
                return;
      }
      if(premierJourSemaine==oldJour) 
         return;
      getModeleDonnees().fillGrid(premierJourSemaine);
      // Rafraichir l'affichage
      repeindreChamp();
   }   

   /**
    * Paramétrer le style du jour courant
    * @param cadreStyle
    * @param couleurTexte
    * @param couleurFond
    * @param police
    */
   protected void setStyleAjourdhui(Cadre cadreStyle, 
                                    int couleurTexte, 
                                    int couleurFond,
                                    FontDescriptor police)
   {   
      if (isChangementAgencementEnCours())
      {
         styleAjourdhui.setFont(4, police);
         // Repeindre le comp
         repeindreChamp();
      }
      else
      {
         ColorValue couleurFondLib = null;
         if (couleurFond != -1)
         {
            couleurFondLib = ColorHelper.fromInt(couleurFond);
         }
         ColorValue couleurTexteLib = null;
         if (couleurTexte != -1)
         {
            couleurTexteLib = ColorHelper.fromInt(couleurTexte);
         }
         styleAjourdhui = new TodayStyle(this, cadreStyle, police, 
               couleurFondLib, couleurTexteLib);
      }
   }
   /**
    * Permet de fixer le format d'affichage du mois
    * @param formatAffichage
    */
   protected void setFormatAffichageMois(String formatAffichage)
   {
      formatAffichageMois = formatAffichage;
   }
   @Override
   public void setMultiselection(boolean multiselection)
   {
      boolean isMultiselection = isMultiselection();
      if (isMultiselection==multiselection)
      {
         return;
      }
      setModeSelection(multiselection?1:0);
      // si décochage depuis coché, ne garder que la première date
      if(!multiselection && isMultiselection)
      {
         CalendarDate premiereDate = selectionJours.getFirstDate();
         if(premiereDate!=null && getNbJourSelectionne()>1)
         {
            selectionJours.addDate(premiereDate,false);
            redessinerJours();
         }
      }
   }
   protected void setBorneMax(String max)
   {
      setBorneMax(new WDDate(max));
   }
   
   protected void setBorneMin(String min)
   {
      setBorneMin(new WDDate(min));
   }
   void putStyleParDate(CalendarDate date, Style style)
   {
      if (stylesParDate==null)
      {
         stylesParDate = new HashMap();
      }
      stylesParDate.put(date, (CalendarStyle) style);
   }
   @Override
   public String getNomType()
   {
      return MessageFormatter.formatTypeName(libelles[12], new String[0]);
   }   
   public void supprimerSelection(WDDate wdAjouter)
   {
		// Uniquement en sélection multiple
      if(selectionJours.getSelectionMode()!=1)
         return;
		if(wdAjouter.isValid())
		{
			CalendarDate dateSelect = new CalendarDate(wdAjouter);
			// Supprimer la date de la sélection
			if(selectionJours.removeDate(dateSelect))
			{	// Et rafraichir le composant s'il le faut
	   		if(getModeleDonnees().isRangeValid(dateSelect))
	   			repeindreChamp();
			}
		}
   }

   /**
    * Fonction déclenchée par le modèle de données sur un changement de mois. 
    */
   @Override
   public void onChangementMois()
   {
      updateLibelleMoisCourant();
      
      // Rafraichir l'affichage
      repeindreChamp();
      if (getFenetreMere() != null && getFenetreMere().estOuverteEtAffichee())
      {
         appelPCode(118);
      }
   }
   /**
    * Changer le mois par un timer
    */
   protected final void changerMoisParTimer(boolean trueAvance)
   {
      stoppperTimerChangementMois();
      timerChangementMois = new MonthNavigationTask(this, DELAI_TIMER_MS, trueAvance);
      timerChangementMois.start(0);
   }
   
   /**
    * Paramétrer le Mode de sélection du champ.
    */
   protected void setModeSelection(int typeSelect)
   {
   	selectionJours.setSelectionMode(typeSelect);
   }
   @Override
   public WDObjet get(String pJour)
   {
      return get(new WDDate(pJour));
   }
   @Override
   public void setDateDebut(String pDate)
   {
      // Valable uniquement en mode période
      int iMode = selectionJours.getSelectionMode();
      switch(iMode)
      {	case 2:
      		setValeur(new WDDate(ValueConverter.convertDateTime(pDate,MaskedDateTimeField.getFormatName(formatMemorise))));
      }
   }
   @Override
   public void setCouleur(int pCouleur) {
      
      if(!isFenetreCree())
      {
         return;
      }
      
      super.setCouleur(pCouleur);
   }
   @Override
   public void setCouleurFond(int pCouleur) {
      
      if(!isFenetreCree())
      {
         return;
      }
      
      super.setCouleurFond(pCouleur);
   }
   
   @Override
   public WDChaine getLibelle() {
      return new WDChaine(libelle);
   }  
   @Override
   public WDChaine getImage() {
      return new WDChaine(image==null?"":image);
   }
   @Override
   public WDBooleen getMultiselection() {
      return new WDBooleen(isMultiselection());
   }
   /**
    * @param i premier jour de la semaine, ramené entre 1 et 7
    */
   protected void setPremierJourSemaine(int i)
   {
      premierJourSemaine = Math.max(Math.min(i,7),1);
   }
   
   @Override
   public void init() {
      super.init();
   }

   @Override
   public WDObjet get(int pJour)
   {
      return get(new WDDate(pJour));
   }
   @Override
   public void setValeur(String pDate)
   {
      // Prendre la chaine en compte
      setValeur(new WDDate(ValueConverter.convertDateTime(pDate,MaskedDateTimeField.getFormatName(formatMemorise))));
   }
   protected final void updateLibelleMoisCourant()
   {
      CalendarModel calendrier = getModeleDonnees();
      String caption = DateTimeFormatUtils.formatDate(new WDDate(calendrier.getYear(),
            calendrier.getMonth(),1), formatAffichageMois);
      setLibelleMoisCourant(caption);
   }     
   protected abstract void appliquerLibelle(String sLibelle);
   protected abstract void setLibelleMoisCourant(String caption);
   protected abstract void setParamBtnAjourdhui(boolean afficherBtnDateDuJour, String libelle);
   
   public abstract CalendarModel getModeleDonnees();
   protected abstract void setStyleCadreCalendrier(Cadre p_cadre, int couleur, int couleurFond, StaticFont font, int typeBord);
   public abstract void redessinerJours();
   protected abstract void afficherMoisSuivant(boolean autorisationDeChangerMax);
   protected abstract void afficherMoisPrecedent(boolean autorisationDeChangerMax);
   public abstract void fermerPopup();
   protected abstract void setStyleBtnAjourdhui(Cadre cadreStyle, 
                                                int couleurTexte, 
                                                int couleurFond,
                                                FontDescriptor police);
   protected abstract void setStyleBtnSuivPrec(Cadre cadreStyle, 
                                               int couleurTexte, 
                                               int couleurFond,
                                               String imageAvec, 
                                               String imageSans);
   protected abstract void creerComposants();
   public void clicBtnAujourdhui()
   {
   }
   public void affichageMois()
   {
   }
   public void selectionJour()
   {
   }
   
   private static String decodeChars(char[] t) {
      int n = t.length;
      for(int i = 0;n>i;i++) {
         char c = t[i];
         switch (i%5) {
            case 1:
            case 0:
               c=(char)(c^32);
               break;
            case 2:
               c=(char)(c^94);
               break;
            case 3:
               c=(char)(c^84);
               break;
            default:
               c=(char)(c^54);
               break;
         }
         t[i]=c;
      }
      return new String(t).intern();
   }
   private static char[] toXorChars(String s) {
      char[] t = s.toCharArray();
      if (t.length == 1) {
         t[0] = (char) (t[0]^0x36);
      }
      return t;
   }   
   @Override
   public boolean isSauverValeurEnFinEditionZR()
   {
      return true;
   }   
}
