/*
 * Exposes finance functions such as amortization, depreciation, interest, payment counts, present,
 * net present, future and repayment values as static methods that return WDObjet wrappers around
 * FinanceCalculator results. Overloads with fewer arguments fill in fixed defaults and forward to
 * the longest form of the same function. Only that longest form opens a WDContexte through
 * ContextManager, using its own entry of a shared name table. It runs the calculation and releases
 * the context in a finally block.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.ValueConverter;

public class WDAPIFinance
{
 /**
  * Eleven names built once at class load by passing each literal through toCharBuffer and then
  * decryptString. Indices 0 to 10 are each used by exactly one method that opens a context, so
  * adding a function means adding an entry and using a new index.
  */
 private static final String[] contextNames = {
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 decryptString(toCharBuffer("")), 
 };
 
 /**
  * Passed as the second argument of every ContextManager.open call in this class.
  */
 protected static final int zeroValue = 0;
 
 /**
  * Defaults used by the shorter overloads are loan amount 0.0, rate 1.0 and duration 1.0, so
  * finAmortissement(m, t) runs as finAmortissement(m, t, 0.0, 1.0, 1.0).
  */
 public static final WDObjet finAmortissement(String nomMatrice, int typeAmortissement)
  {
   return finAmortissement(nomMatrice,typeAmortissement,0.0,1.0,1.0);
  }
 public static final WDObjet finAmortissement(String nomMatrice, int typeAmortissement, double montantEmprunt)
  {
   return finAmortissement(nomMatrice,typeAmortissement,montantEmprunt,1.0,1.0);
  }
 public static final WDObjet finAmortissement(String nomMatrice, int typeAmortissement, double montantEmprunt, double taux)
  {
   return finAmortissement(nomMatrice,typeAmortissement,montantEmprunt,taux,1.0);
  }
 public static final WDObjet finAmortissement(String nomMatrice, int typeAmortissement, double montantEmprunt, double taux, double duree)
  {
   // The context is opened before the try, so release runs only once open has returned. The
   // finally block still releases it when the calculation throws.
   WDContexte ctx = ContextManager.open(contextNames[10], zeroValue);
   try
   {
    // The calculator's result is wrapped as a WDBooleen, unlike the other functions here, which
    // wrap their results as WDReel or WDEntier4.
    return new WDBooleen(fr.pcsoft.wdjava.finance.FinanceCalculator.amortization(nomMatrice, typeAmortissement, montantEmprunt, taux, duree));
   }finally
   {
    ctx.release();
   }
  }
 /**
  * The period and useful-life arguments both default to 1 through the chained overloads below.
  */
 public static final WDObjet finAmortissementDegressif(double valeuractuel, double valeurfinale, double duree)
  {
   return finAmortissementDegressif(valeuractuel,valeurfinale,duree,1);
  }
 public static final WDObjet finAmortissementDegressif(double valeuractuel, double valeurfinale, double duree, int periodeamort)
  {
   return finAmortissementDegressif(valeuractuel,valeurfinale,duree,periodeamort,1);
  }
 public static final WDObjet finAmortissementDegressif(double valeuractuel, double valeurfinale, double duree, int periodeamort, int dureeutile)
  {
   WDContexte ctx = ContextManager.open(contextNames[4], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.decliningBalanceDepreciation(valeuractuel, valeurfinale, duree, periodeamort, dureeutile));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finAmortissementLineaire(double valeuractuel, double valeurfinale, double duree)
  {
   WDContexte ctx = ContextManager.open(contextNames[8], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.linearDepreciation(valeuractuel, valeurfinale, duree));
   }finally
   {
    ctx.release();
   }
  }
 /**
  * Returns whatever FinanceCalculator.getLastError reports, opening its own context like the
  * calculating methods do.
  */
 public static final WDObjet finErreur()
  {
   WDContexte ctx = ContextManager.open(contextNames[1], zeroValue);
   try
   {
    return new WDEntier4(fr.pcsoft.wdjava.finance.FinanceCalculator.getLastError());
   }finally
   {
    ctx.release();
   }
  }
 /**
  * Missing arguments default to present value 1.0, period 1 and future value 1.0. The no-argument
  * form further down also uses a rate of 0.0.
  */
 public static final WDObjet finInteretPeriode(double taux)
  {
   return finInteretPeriode(taux,1.0,1,1.0);
  }
 public static final WDObjet finInteretPeriode(double taux, double valeuractuelle)
  {
   return finInteretPeriode(taux,valeuractuelle,1,1.0);
  }
 public static final WDObjet finInteretPeriode(double taux, double valeuractuelle, int periode)
  {
   return finInteretPeriode(taux,valeuractuelle,periode,1.0);
  }
 public static final WDObjet finInteretPeriode(double taux, double valeuractuelle, int periode, double valeurfuture)
  {
   WDContexte ctx = ContextManager.open(contextNames[9], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.periodInterest(taux, valeuractuelle, periode, valeurfuture));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finInteretPeriode()
  {
   return finInteretPeriode(0.0,1.0,1,1.0);
  }
 /**
  * Payment amount and present value each default to 1.0. With no arguments at all, the rate is
  * 0.0.
  */
 public static final WDObjet finNbVersement(double taux)
  {
   return finNbVersement(taux,1.0);
  }
 public static final WDObjet finNbVersement(double taux, double montantVersement)
  {
   return finNbVersement(taux,montantVersement,1.0);
  }
 public static final WDObjet finNbVersement(double taux, double montantVersement, double valeuractuelle)
  {
   WDContexte ctx = ContextManager.open(contextNames[3], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.paymentCount(taux, montantVersement, valeuractuelle));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finNbVersement()
  {
   return finNbVersement(0.0,1.0,1.0);
  }
 /**
  * Unlike most functions here, the payment amount defaults to 0.0, while the accumulated amount
  * defaults to 1.0.
  */
 public static final WDObjet finTauxInteret(double nbVersement)
  {
   return finTauxInteret(nbVersement,0.0);
  }
 public static final WDObjet finTauxInteret(double nbVersement, double montantVersement)
  {
   return finTauxInteret(nbVersement,montantVersement,1.0);
  }
 public static final WDObjet finTauxInteret(double nbVersement, double montantVersement, double montantCumule)
  {
   WDContexte ctx = ContextManager.open(contextNames[5], zeroValue);
   try
   {
    // The payment is passed with its sign flipped, so an amount of 100 reaches interestRate as
    // -100. The default of 0.0 stays zero.
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.interestRate(nbVersement, montantVersement*(-1), montantCumule));
   }finally
   {
    ctx.release();
   }
  }
 /**
  * Defaults are payment 0.0, duration 1, future value 1.0 and timing flag 1. Because the flag is
  * non-zero, it reaches the calculator as true.
  */
 public static final WDObjet finValActuelle(double taux)
  {
   return finValActuelle(taux,0.0);
  }
 public static final WDObjet finValActuelle(double taux, double montantVersement)
  {
   return finValActuelle(taux,montantVersement,1);
  }
 public static final WDObjet finValActuelle(double taux, double montantVersement, int dureeVersements)
  {
   return finValActuelle(taux,montantVersement,dureeVersements,1.0);
  }
 public static final WDObjet finValActuelle(double taux, double montantVersement, int dureeVersements, double valeurfuture)
  {
   return finValActuelle(taux,montantVersement,dureeVersements,valeurfuture,1);
  }
 public static final WDObjet finValActuelle(double taux, double montantVersement, int dureeVersements, double valeurfuture, int dueesDebut)
  {
   WDContexte ctx = ContextManager.open(contextNames[2], zeroValue);
   try
   {
    // Any non-zero dueesDebut becomes true, so both 1 and -1 select the same branch in
    // presentValue.
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.presentValue(taux, montantVersement, dureeVersements, valeurfuture, dueesDebut != 0));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finValActuelle()
  {
   return finValActuelle(0.0,0.0,1,1.0,1);
  }
 /**
  * The duration and the rate flag both default to 1. The duration is then adjusted by
  * ValueConverter.decrementPositive before reaching the calculator.
  */
 public static final WDObjet finValActuelleNette(double montantinvestissement, String vchaineflux)
  {
   return finValActuelleNette(montantinvestissement,vchaineflux,1);
  }
 public static final WDObjet finValActuelleNette(double montantinvestissement, String vchaineflux, int duree)
  {
   return finValActuelleNette(montantinvestissement,vchaineflux,duree,1);
  }
 public static final WDObjet finValActuelleNette(double montantinvestissement, String vchaineflux, int duree, int tauxactualise)
  {
   WDContexte ctx = ContextManager.open(contextNames[7], zeroValue);
   try
   {
    // The duration goes through ValueConverter.decrementPositive rather than being passed as
    // given. The integer tauxactualise is turned into a boolean, where 0 gives false and anything
    // else gives true.
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.netPresentValue(montantinvestissement, vchaineflux, ValueConverter.decrementPositive(duree), tauxactualise != 0));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finValFuture(double taux)
  {
   return finValFuture(taux,0.0);
  }
 public static final WDObjet finValFuture(double taux, double montantVersement)
  {
   return finValFuture(taux,montantVersement,1);
  }
 public static final WDObjet finValFuture(double taux, double montantVersement, int dureeVersements)
  {
   return finValFuture(taux,montantVersement,dureeVersements,1.0);
  }
 public static final WDObjet finValFuture(double taux, double montantVersement, int dureeVersements, double valeurfuture)
  {
   return finValFuture(taux,montantVersement,dureeVersements,valeurfuture,1);
  }
 /**
  * Same argument shape and defaults as finValActuelle, including the non-zero test on dueesDebut,
  * but routed to futureValue under its own context entry.
  */
 public static final WDObjet finValFuture(double taux, double montantVersement, int dureeVersements, double valeurfuture, int dueesDebut)
  {
   WDContexte ctx = ContextManager.open(contextNames[6], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.futureValue(taux, montantVersement, dureeVersements, valeurfuture, dueesDebut != 0));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finValFuture()
  {
   return finValFuture(0.0,0.0,1,1.0,1);
  }
 /**
  * Defaults are duration 1 and interest rate 1.0. The no-argument form also sets the principal to
  * 0.0.
  */
 public static final WDObjet finValRemboursement(double principal)
  {
   return finValRemboursement(principal,1);
  }
 public static final WDObjet finValRemboursement(double principal, int dureeVersement)
  {
   return finValRemboursement(principal,dureeVersement,1.0);
  }
 public static final WDObjet finValRemboursement(double principal, int dureeVersement, double tauxInteret)
  {
   WDContexte ctx = ContextManager.open(contextNames[0], zeroValue);
   try
   {
    return new WDReel(fr.pcsoft.wdjava.finance.FinanceCalculator.repaymentValue(principal, dureeVersement, tauxInteret));
   }finally
   {
    ctx.release();
   }
  }
 public static final WDObjet finValRemboursement()
  {
   return finValRemboursement(0.0,1,1.0);
  }
 
 /**
  * Rewrites the given array in place, XOR-ing each character with a key picked by its position,
  * then builds the string from the changed array.
  */
 private static String decryptString(char[] data)
  {
   int len = data.length;
   for (int i=0;len>i;i++)
   {
    char car = data[i];
    
    // The five keys repeat in a cycle. For example, position 7 gives 7 % 5 = 2, so that character
    // is XOR-ed with 111, while position 10 wraps back to the key 25.
    switch (i % 5)
    {
     case 0:
      car^= 25;
      break;
     case 1:
      car^= 19;
      break;
     case 2:
      car^= 111;
      break;
     case 3:
      car^= 47;
      break;
     default:
      car^= 75;
     break;   
    }
    
    data[i] = car;
   }
   // Interning makes equal results share one String instance across the table.
   return new String(data).intern();   
  }

  private static char[] toCharBuffer(String str) {
    // A one-character string gets its character XOR-ed here
    char[] buffer = str.toCharArray();
    // This runs before decryptString, which XORs index 0 again with 25. A single character is
    // therefore XOR-ed with 75 and then with 25 in total.
    if (buffer.length == 1) { buffer[0] ^= 75; }
    return buffer;
  }
}
