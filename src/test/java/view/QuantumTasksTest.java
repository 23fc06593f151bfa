package view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * 量子計算のタスクとMetaTaskを、コンソールから終わりまで走らせる。
 */
class QuantumTasksTest {

    @AfterEach
    void close() throws Exception {
        ConsoleDriver.closeAll();
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "task.qu.DeutschAlgorithm|関数f3は均衡型Balancedであると判定されます",
    })
    void runsToItsEnd(String appName, String expected) throws Exception {
        Console console = ConsoleDriver.run(appName);
        String log = ConsoleDriver.runToEnd(console, 60000);
        assertTrue(log.contains("は終了しました"), log);
        assertTrue(log.contains(expected), log);
        assertFalse(log.contains("ERROR"), log);
    }
}
