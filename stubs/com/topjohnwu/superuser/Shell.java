// Stand-in for libsu's Shell (com.github.topjohnwu.libsu, not served here): runs the commands in a real
// `su` process; where there is no su, or it is refused, there is no root and the job reports failure.
package com.topjohnwu.superuser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Shell {

    /** The code of a job that could not be run. */
    public static final int JOB_NOT_EXECUTED = -1;

    private Shell() {
    }

    /** Whether a root shell can be had: su runs and reports user id 0. */
    public static boolean rootAccess() {
        // Starts a new su process on every check, unlike libsu, which answers from its cached main
        // shell.
        Result result = su("id").exec();
        return result.code == 0 && result.out.contains("uid=0");
    }

    public static Job su(String... commands) {
        return new Job(commands);
    }

    public static final class Job {
        private final String[] commands;

        Job(String[] commands) {
            this.commands = commands;
        }

        /** Runs the commands in one su process, one a line, and waits for it to end. */
        public Result exec() {
            try {
                // Each job gets its own su process with stderr merged into the output, while libsu
                // runs jobs in a shared shell and keeps stderr apart.
                Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
                try (OutputStream in = process.getOutputStream()) {
                    for (String command : commands) in.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                }
                String out = read(process.getInputStream());
                return new Result(process.waitFor(), out);
            } catch (IOException e) {
                return new Result(JOB_NOT_EXECUTED, "");
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new Result(JOB_NOT_EXECUTED, "");
            }
        }

        private static String read(InputStream stream) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) >= 0; ) bytes.write(buffer, 0, n);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static final class Result {
        private final int code;
        private final String out;

        Result(int code, String out) {
            this.code = code;
            this.out = out;
        }

        /** The exit code of su: 0 when every command ran well. */
        public int getCode() {
            return code;
        }
    }
}
