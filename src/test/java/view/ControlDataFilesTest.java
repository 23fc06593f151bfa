/*
 * Checks two data files that the control tasks use in the working folder. The sample data file
 * must replay exactly through data.Control. A coefficient list written by TargetLearner.saveData
 * must read back unchanged through TargetEmulator.loadCoef. Each test first starts a console on a
 * property file in the working folder, as the tasks are launched.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import data.Control;
import task.TargetEmulator;
import task.TargetLearner;
import util.LogEditor;

/**
 * 制御タスクのデータファイル: プログラムをresorce/から起動し、Property.iniをそこで選んだときに読み書きできる。
 */
class ControlDataFilesTest {

    @AfterEach
    void close() throws Exception {
        ConsoleDriver.closeAll();
    }

    /** サンプルデータはTargetLearnerと同じく読むと5行x1000点で、data.Controlを力で駆動した記録そのもの */
    @Test
    void sampleDataIsThePlantsRecordedResponse() throws Exception {
        ConsoleDriver.start("test_sampleData.ini", ConsoleDriver.ini("task.TargetLearner"));
        // Rows, as the assertions below use them: 0 time, 1 force, 2 acceleration, 3 speed, 4
        // position.
        double[][] sample = LogEditor.loadData("DaiJa-V4_SampleData.dat");
        assertEquals(5, sample.length);
        assertEquals(1000, sample[0].length);

        Control control = new Control();
        control.setParameter(0, 0, 1.0, 2.0);
        // Speed control is stopped so the plant is moved only by the recorded force.
        control.stopSpeedControl();
        control.resetControl();
        for (int j = 0; j < 1000; j++) {
            // Times advance in steps of 1/1000 from 0.
            assertEquals(j / 1000.0, sample[0][j], 1e-12);
            control.setForce(sample[1][j]);
            control.execute();
            // A tolerance of 0.0 means exact equality, so the replay must repeat the recorded
            // arithmetic bit for bit.
            assertEquals(control.getAcceleration(), sample[2][j], 0.0, "acceleration " + j);
            assertEquals(control.getSpeed(), sample[3][j], 0.0, "speed " + j);
            assertEquals(control.getPosition(), sample[4][j], 0.0, "position " + j);
        }
    }

    /** TargetLearner.saveData()が作業フォルダに書いた係数を、TargetEmulator.loadCoef()がそのまま読む */
    @Test
    void emulatorFileWrittenByLearnerIsReadByEmulator() throws Exception {
        ConsoleDriver.start("test_emulatorFile.ini", ConsoleDriver.ini("task.TargetEmulator"));
        String name = "test_Emulator.dat";
        Path file = Path.of(name);
        file.toFile().deleteOnExit();
        ArrayList<double[][]> coeff = new ArrayList<>();
        // The 0.0 tolerance below means that 1/3, π and the tiny exponents must survive the save
        // and load without rounding; the lists have different shapes, including a single value.
        coeff.add(new double[][] { { 0.1, -2.5e-7 }, { 3.0, 1.0 / 3.0 }, { -0.75, 12.5 } });
        coeff.add(new double[][] { { 0.5, -0.25, Math.PI } });
        coeff.add(new double[][] { { 1.5, -1.0e-9, 2.0 } });
        coeff.add(new double[][] { { -0.125 } });
        try {
            // The first argument gives the header lines written ahead of the coefficients.
            TargetLearner.saveData(new String[] { "TargetLearner:test" }, coeff, name);
            ArrayList<double[][]> loaded = TargetEmulator.loadCoef(name);
            assertEquals(coeff.size(), loaded.size());
            for (int k = 0; k < coeff.size(); k++) {
                assertEquals(coeff.get(k).length, loaded.get(k).length);
                for (int i = 0; i < coeff.get(k).length; i++) {
                    assertArrayEquals(coeff.get(k)[i], loaded.get(k)[i], 0.0);
                }
            }
        } finally {
            // The file is deleted even when an assertion fails; deleteOnExit above covers a crash.
            Files.deleteIfExists(file);
        }
    }
}
