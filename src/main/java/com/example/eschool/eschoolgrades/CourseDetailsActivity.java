package com.example.eschool.eschoolgrades;

import android.support.v7.app.AppCompatActivity;

import com.example.eschool.eschoolgrades.CustomViews.DetailsColumnLayout;
import com.example.eschool.eschoolgrades.GradeBook.GradeEvaluationDto;

import java.math.BigDecimal;

public class CourseDetailsActivity extends AppCompatActivity {

    public void hideLoaders() {
    }

    public void closeDrawer() {
    }

    public void onSaveSucceed() {
    }

    public void onSaveFailed(String errorMessage) {
    }

    public void calculateStatisticsForEvaluation(DetailsColumnLayout evaluationHeader, GradeEvaluationDto gradeEvaluationDto, BigDecimal passGrade) {
    }
}
