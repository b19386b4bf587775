package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Alignment;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Vue qui miemtique la partie haute du planning et qui permet d'afficher la grille du planning (en-tête + plage horaire).
 *
 */
final class PlanningGridView extends View {
    private static final String dayMaskDelimiter = decryptString(stringToChars(""));
    final CalendarLayout layout;

    /**
     * @see View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int headerHeight = layout.planningLayout.planning.getHeadersHeight();
        int height = 0;
        if (layout.monthLabels != null && layout.monthLabels.length > 0) {
            height += headerHeight;
        }
        if (layout.weekNumberLabels != null && layout.weekNumberLabels.length > 0) {
            height += headerHeight;
        }
        height += headerHeight;
        String dayMask = layout.planningLayout.planning.getDayMask();
        int iPos = 0;
        do {
            if ((iPos = dayMask.indexOf(dayMaskDelimiter, iPos)) < 0) {
                break;
            }
            height += headerHeight;
            iPos++;
        } while (true);
        if (!layout.planningLayout.organizer && layout.hourLabels != null && layout.hourLabels.length > 0) {
            height += headerHeight;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    PlanningGridView(CalendarLayout calendarLayout, Context context) {
        super(context);
        layout = calendarLayout;
    }

    /**
     * Affichage de l'en-tête et de la plage horaire (si nécessaire).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawHeaders(canvas);
        drawTimeSlots(canvas);
    }

    /**
     * Permet de tracer l'en-tête du planning.
     *
     * @param canvas
     *            Le canvas dans lequel l'en-tête doit être tracé.
     */
    private final void drawHeaders(Canvas canvas) {
        int columnsCount = layout.getDayCount();
        if (columnsCount == 0) {
            // Aucune colonne: on n'affiche rien.
            return;
        }
        int headerHeight = layout.planningLayout.planning.getHeadersHeight();
        int columnWidth = layout.getColumnWidth();
        int textHeight = 0;

        int len;
        if ((len = (layout.monthLabels == null) ? 0 : layout.monthLabels.length) > 0) {
            // On affiche le mois
            Style planningHeaderStyle = layout.planningLayout.planning.getStyleEnteteMois();

            StaticFont fStyleFont = (StaticFont) planningHeaderStyle.getProperty(4, true);
            if (fStyleFont != null) {
                fStyleFont.applyToPaint(layout.planningLayout.textPaint);
            }

            layout.planningLayout.textPaint.setColor(layout.planningLayout.getTextColor(planningHeaderStyle));

            // Les alignement sont par défaut ceux du planning.
            int hAlign = (Integer) planningHeaderStyle.getValue(6, Alignment.DEFAULT_HORIZONTAL);
            int vAlign = (Integer) planningHeaderStyle.getValue(7, Alignment.DEFAULT_VERTICAL);

            Cadre cadre = (Cadre) planningHeaderStyle.getProperty(1, true);

            // On calcule les plages de journées
            int columnLeftMin = 0;
            int mth = 0;
            int nMonth = 0;
            int dayCount = 0;
            do {
                dayCount += columnWidth;
                if (mth == columnsCount - 1 || layout.days[mth + 1].getMonth() != layout.days[mth].getMonth()) {
                    layout.planningLayout.frameRect.set(columnLeftMin, 0, columnLeftMin + dayCount, 0 + headerHeight);
                    if (cadre != null) {
                        cadre.drawInRectWithPath(canvas, layout.planningLayout.frameRect, null);
                    }
                    BitmapHelper.drawText(
                            canvas, layout.monthLabels[nMonth++], layout.planningLayout.frameRect, PlanningLayout.PADDING, hAlign, vAlign, layout.planningLayout.textPaint, false
                                          );
                    columnLeftMin += dayCount;
                    dayCount = 0;
                }
            } while (++mth < columnsCount);
            textHeight = headerHeight;
        }

        if ((len = (layout.weekNumberLabels == null) ? 0 : layout.weekNumberLabels.length) > 0) {
            // On affiche le numero de semaine
            Style planningWeekNumberStyle = layout.planningLayout.planning.getStyleEnteteNumSemaine();

            StaticFont fStyleFont = (StaticFont) planningWeekNumberStyle.getProperty(4, true);
            if (fStyleFont != null) {
                fStyleFont.applyToPaint(layout.planningLayout.textPaint);
            }

            layout.planningLayout.textPaint.setColor(layout.planningLayout.getTextColor(planningWeekNumberStyle));

            // Les alignement sont par défaut ceux du planning.
            int hAlign = (Integer) planningWeekNumberStyle.getValue(6, Alignment.DEFAULT_HORIZONTAL);
            int vAlign = (Integer) planningWeekNumberStyle.getValue(7, Alignment.DEFAULT_VERTICAL);
            Cadre cadre = (Cadre) planningWeekNumberStyle.getProperty(1, true);
            int dayCount = Math.min(columnsCount, (layout.planningLayout.planning.periodType == 1 ? layout.planningLayout.planning.displayedDaysCount : 7)) * columnWidth;
            // On détermine la largeur de la 1ere colonne
            int columnLeftMax = columnWidth;
            for (int iDay = 1; iDay < columnsCount && layout.days[iDay].getDayOfWeek() > layout.days[0].getDayOfWeek(); iDay++) {
                columnLeftMax += columnWidth;
            }
            final int columnRightMax = layout.getDayCount() * layout.columnWidth;
            // On calcule les plages de journées
            int columnLeftMin = 0;
            int mth = 0;
            do {
                columnLeftMax = mth == 0 ? columnLeftMax : dayCount;
                layout.planningLayout.frameRect.set(columnLeftMin, textHeight, columnLeftMin + columnLeftMax, textHeight + headerHeight);
                if (layout.planningLayout.frameRect.right > columnRightMax) {
                    layout.planningLayout.frameRect.right = columnRightMax;
                }
                if (cadre != null) {
                    cadre.drawInRectWithPath(canvas, layout.planningLayout.frameRect, null);
                }
                BitmapHelper.drawText(
                        canvas, layout.weekNumberLabels[mth], layout.planningLayout.frameRect, PlanningLayout.PADDING, hAlign, vAlign, layout.planningLayout.textPaint, false
                                      );
                columnLeftMin += columnLeftMax;
                mth++;
            } while (mth < len);
            textHeight += headerHeight;
        }

        // Si besoin en-tête Jour
        String sDayMask = layout.planningLayout.planning.getDayMask();
        int dayRowHeight = headerHeight;
        boolean bDayMask = false;
        int iPos = -1;
        do {
            if ((iPos = sDayMask.indexOf(dayMaskDelimiter, iPos + 1)) < 0) {
                break;
            }
            dayRowHeight += headerHeight;
            bDayMask = true;
        } while (true);

        Style planningDayHeaderStyle = layout.planningLayout.planning.getStyleEnteteJourSemaine();

        StaticFont fStyleFont = (StaticFont) planningDayHeaderStyle.getProperty(4, true);
        if (fStyleFont != null) {
            fStyleFont.applyToPaint(layout.planningLayout.textPaint);
        }

        layout.planningLayout.textPaint.setColor(layout.planningLayout.getTextColor(planningDayHeaderStyle));

        // Les alignement sont par défaut ceux du planning.
        int hAlign = (Integer) planningDayHeaderStyle.getValue(6, Alignment.DEFAULT_HORIZONTAL);
        int vAlign = (Integer) planningDayHeaderStyle.getValue(7, Alignment.DEFAULT_VERTICAL);
        Cadre cadre = (Cadre) planningDayHeaderStyle.getProperty(1, true);
        final boolean bWeeklyShift = layout.planningLayout.organizer && layout.planningLayout.planning.periodType == 3;
        // On calcule les plages de journées
        int columnLeftMin = 0;
        int mth = 0;
        if (bWeeklyShift) {
            columnsCount = 7;
        }
        do {
            layout.planningLayout.frameRect.set(columnLeftMin, textHeight, columnLeftMin + columnWidth, textHeight + dayRowHeight);
            if (cadre != null) {
                cadre.drawInRectWithPath(canvas, layout.planningLayout.frameRect, null);
            }
            String columnLabel;
            if (bWeeklyShift) {
                // En mode agenda par organisateur.
                int iDay = layout.planningLayout.planning.getFirstDayWeek() + mth;
                if (iDay > 7) {
                    iDay -= 7;
                }
                if (layout.columnWidth >= layout.planningLayout.dayNameWidth + PlanningLayout.DOUBLE_MARGIN) {
                    columnLabel = DateTimeFormatUtils.getDayName(iDay);
                } else if (layout.columnWidth >= layout.planningLayout.dayNameWidth + PlanningLayout.DOUBLE_MARGIN) {
                    columnLabel = DateTimeFormatUtils.getAbbreviatedDayName(iDay, false);
                } else {
                    // On affiche l'initiale du jour.
                    columnLabel = DateTimeFormatUtils.getDayInitial(iDay).toUpperCase();
                }
            } else if (mth < layout.dayLabels.length) {
                columnLabel = layout.dayLabels[mth];
            } else {
                columnLabel = "";
            }

            BitmapHelper.drawText(
                    canvas, columnLabel, layout.planningLayout.frameRect, PlanningLayout.PADDING, hAlign, vAlign, layout.planningLayout.textPaint, bDayMask
                                  );
            columnLeftMin += columnWidth;
        } while (++mth < columnsCount);
    }

    /**
     * Permet de tracer la plage horaire du planning si l'agenda est en mode rendez vous.
     *
     * @param canvas
     *            Le canvas dans lequel la plage horaire doit être tracée.
     */
    private final void drawTimeSlots(Canvas canvas) {
        int len = layout.getDayCount();
        if (len == 0 || layout.hourLabels == null || layout.hourLabels.length == 0 || layout.planningLayout.organizer) {
            // Rien à afficher.
            return;
        }
        Style planningTimeSlotStyle = layout.planningLayout.planning.getStylePlageHoraire();
        StaticFont fStyleFont = (StaticFont) planningTimeSlotStyle.getProperty(4, true);
        if (fStyleFont != null) {
            fStyleFont.applyToPaint(layout.planningLayout.textPaint);
        }

        layout.planningLayout.textPaint.setColor(layout.planningLayout.getTextColor(planningTimeSlotStyle));

        Cadre cadre = (Cadre) planningTimeSlotStyle.getProperty(1, true);
        // On calcule le nombre de créneaux qu'on doit fusionner en fonction de la largeur des caractères

        int nFactor = 1;
        int nSlotWidth = (int) Math.ceil(layout.planningLayout.textPaint.measureText(layout.hourLabels[0])) + PlanningLayout.PADDING * 2;
        do {
            if ((60 * nFactor) * layout.minuteScale < nSlotWidth && nFactor < 8) {
                nFactor *= 2;
                continue;
            } else {
                break;
            }
        } while (true);
        final int columnWidth = layout.getColumnWidth();
        final int timeCount = layout.hourLabels.length;
        int columnRightMin = 0;
        int iMinutes = 0;
        layout.planningLayout.frameRect.bottom = getHeight();
        layout.planningLayout.frameRect.top = layout.planningLayout.frameRect.bottom - layout.planningLayout.planning.getHeadersHeight();
        layout.planningLayout.frameRect.left = 0;
        for (int iDay = 0; iDay < len; iDay++) {
            for (int iTime = 0; iTime < timeCount; iTime += nFactor) {
                if (iTime == 0) {
                    iMinutes = 60 - layout.planningLayout.getVisibleStart().getMinutes();
                    iMinutes += (nFactor - 1) * 60;
                } else if (iTime != timeCount - 1) {
                    iMinutes += 60 * nFactor;
                } else {
                    // On est sur le dernier créneau.
                    TimeOfDay from = layout.planningLayout.getVisibleEnd();
                    if (from.getMinutes() == 0) {
                        // RAS pas besoin de traiter ce créneau.
                        break;
                    } else {
                        iMinutes += from.getMinutes() + (nFactor - 1) * 60;
                    }
                }

                layout.planningLayout.frameRect.right = (int) Math.ceil(layout.minuteScale * iMinutes) + columnRightMin;
                if (layout.planningLayout.frameRect.right > columnRightMin + columnWidth) {
                    layout.planningLayout.frameRect.right = columnRightMin + columnWidth;
                }
                if (cadre != null) {
                    cadre.drawInRectWithPath(canvas, layout.planningLayout.frameRect, null);
                }
                BitmapHelper.drawText(
                        canvas, layout.hourLabels[iTime], layout.planningLayout.frameRect, PlanningLayout.PADDING, 0, 1, layout.planningLayout.textPaint, false
                                      );
                layout.planningLayout.frameRect.left = layout.planningLayout.frameRect.right;
            }

            columnRightMin = layout.planningLayout.frameRect.right;
        }
    }

    /**
     * Permet de décrypter la chaine constante passée en paramètre par un cryptage cyclique avec une clef d'encryptage par
     * caractère.
     *
     * @param chars
     *            La chaine constante (sous forme d'une liste de caractères) à décrypter.
     * @return La chaine, sous forme de texte, correspondant à la chaine constante passée en paramètre.
     */
    private static String decryptString(char[] chars) {
        final int iLength = chars.length;
        for (int i = 0; iLength > i; i++) {
            char temp = chars[i];
            char dynKey;
            switch (i % 5) {
                case 0:
                    dynKey = 25;
                    break;
                case 1:
                    dynKey = 125;
                    break;
                case 2:
                    dynKey = 27;
                    break;
                case 3:
                    dynKey = 69;
                    break;
                default:
                    dynKey = 103;
                    break;
            }
            chars[i] = (char) (temp ^ dynKey);
        }
        return new String(chars).intern();
    }

    /**
     * Permet de convertir la chaine de la classe constante fournie en tableau de caractères. Si la chaine est de 1 caractère,
     * l'encodage appliqué est un XOR sur ce caractère avec 0x67 sinon on ne fait quasiment rien si ce n'est renvoyer la chaine de la
     * classe constante sour forme d'un tableau de caractères.
     *
     * @param sChain
     *            La chaine constante de la classe.
     * @return Le tableau de caractères correspondant à la chaine de la classe constante.
     */
    private static char[] stringToChars(String sChain) {
        char[] dynKey = sChain.toCharArray();
        if (dynKey.length == 1) {
            dynKey[0] ^= 0x67;
        }
        return dynKey;
    }
}
